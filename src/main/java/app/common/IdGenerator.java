/*
 * Builds random ids from a UUID with its hyphens removed.
 */
package app.common;

import java.util.UUID;

/**
 * Makes ids that are unique on every device, e.g. for the names of uploaded files.
 */
public class IdGenerator {
    private static final IdGenerator instance = new IdGenerator();

    public static IdGenerator getInstance() {
        return instance;
    }

    public String newId() {
        // The 36-character UUID string loses its four hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private IdGenerator() {
    }
}
