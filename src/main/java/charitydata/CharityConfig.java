/*
 * Plain holder: enabled is false and title is null until the reply sets them.
 */
package charitydata;

/**
 * The Discovery tab's charity configuration from the server: whether the entry shows, and its title.
 */
public class CharityConfig {
    public boolean enabled;
    public String title;
}
