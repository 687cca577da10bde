package OblaLia;

/**
 * Shared constants of the configuration classes; the tools here use none of them.
 */
public interface Constants {
}
