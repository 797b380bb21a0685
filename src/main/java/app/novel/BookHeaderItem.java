/*
 * Empty subclass that inherits all state and behaviour from SectionBase.
 */
package app.novel;

public class BookHeaderItem extends SectionBase  {
}
