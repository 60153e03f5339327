/*
 * Builds a system message through backend.message for the user found by mobile, using the title
 * also as a one-paragraph HTML body.
 */
package backend;

/** Test side of the back end's stand-in: a message put in a user's inbox, as its own paths put one. */
public final class Inbox {

    /** Adds a system message of that title for the user of that mobile. */
    public static void system(Backend backend, String mobile, String title) {
        backend.message(backend.user(mobile), "system", title, "<p>" + title + "</p>", null);
    }
}
