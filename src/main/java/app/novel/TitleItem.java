/*
 * Empty SectionBase subclass that marks the title row in NovelListAdapter.
 */
package app.novel;

public final class TitleItem extends SectionBase {
}
