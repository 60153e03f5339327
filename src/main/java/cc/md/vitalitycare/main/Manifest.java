/*
 * Declares the JPUSH_MESSAGE permission name string as a constant for app code.
 */
package cc.md.vitalitycare.main;

/**
 * app上的权限
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE =
                "cc.md.vitalitycare.main.permission.JPUSH_MESSAGE";
    }
}
