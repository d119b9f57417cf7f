/*
 * Defines a custom permission name constant inside a nested permission class.
 */
package app.sun0769.com;

public final class Manifest {
    public static final class permission {
        /**
         * 接受系统消息的权限
         */
        public static final String SIN_MESSAGE="com.sunshine.android.permission.SIN_MESSAGE";
    }
}
