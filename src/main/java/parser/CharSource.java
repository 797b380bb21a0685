package parser;

/**
 * Characters read by position.
 */
public interface CharSource {
    char charAt(int index);
}
