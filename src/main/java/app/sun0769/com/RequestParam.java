/*
 * Abstract source of request parameters, which subclasses supply as a string map.
 */
package app.sun0769.com;

import java.util.Map;

public abstract class RequestParam {
    public abstract Map<String, String> getParams();
}
