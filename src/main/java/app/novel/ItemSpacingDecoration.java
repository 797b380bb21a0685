/*
 * Empty subclass that takes all its behaviour from SectionHeaderDecoration.
 */
package app.novel;

public class ItemSpacingDecoration extends SectionHeaderDecoration {
}
