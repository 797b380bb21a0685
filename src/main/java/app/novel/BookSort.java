/*
 * Holds one book category's name and book count for the category menu; this constructor always
 * leaves the sub-category empty.
 */
package app.novel;

/*
* 小说分类
* */
public final class BookSort {
    public final String sortName;      // 分类名称
    public final String subSort;       // 小分类名称
    public int count = 0;              // 分类小说总数

    public BookSort(String categoryName,  int bookCount) {
        this.count = bookCount;
        this.sortName = categoryName;
        this.subSort = "";              // 小分类
    }
}
