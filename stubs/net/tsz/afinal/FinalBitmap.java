// Stand-in for the afinal library's FinalBitmap image loader: the type only.
package net.tsz.afinal;

public class FinalBitmap {
}
