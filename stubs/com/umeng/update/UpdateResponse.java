// Stand-in for the Umeng update SDK's UpdateResponse: details of an available update (none here).
package com.umeng.update;

public class UpdateResponse {
}
