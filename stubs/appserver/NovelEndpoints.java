/*
 * STAND-IN for the app's web server (see AppServer): the novel reader's endpoints (app.novel, the
 * addresses in app.wechat.ApiUrls under /novel/). It serves the books and chapters of the data
 * files it ships (data/novel: books.tsv and one text file a book), keeps each reader's reading
 * coins, bought chapters and reading records while it runs, and answers in the forms that the
 * app's own parsers read: {"Code": "0", "Msg", "ExtData": "<JSON text>"}; "-2" with a reason.
 *
 * Paid chapters stay paid: a chapter above FREE_CHAPTERS costs CHAPTER_PRICE coins, taken once
 * from the reader's balance; a reader without coins gets the refusal. Coins come from payments
 * only, and no payment succeeds here (the payment notices are kept and credit nothing), so only
 * a test's own call to creditCoins gives a reader coins. Not part of the app.
 */
package appserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class NovelEndpoints {

    /** Books a page of the book index (after the recommended ones on the first page). */
    static final int BOOK_PAGE = 4;
    /** Chapter pages a page of the reading list. */
    static final int CHAPTER_ROWS = 10;
    /** Characters a chapter page holds at most. */
    static final int PAGE_CHARS = 300;
    /** Chapters 1 to FREE_CHAPTERS are free. */
    static final int FREE_CHAPTERS = 20;
    /** Coins a paid chapter costs, once per reader. */
    static final int CHAPTER_PRICE = 10;

    /** One chapter of a book, split into pages. */
    static final class Chapter {
        final int index;
        final String title;
        final List<String> pages = new ArrayList<>();
        final int words;

        Chapter(int index, String title, String text) {
            this.index = index;
            this.title = title;
            int count = 0;
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    count++;
                }
            }
            this.words = count;
            StringBuilder page = new StringBuilder();
            for (String paragraph : text.split("\n")) {
                while (paragraph.length() > PAGE_CHARS) {
                    if (page.length() > 0) {
                        pages.add(page.toString());
                        page.setLength(0);
                    }
                    pages.add(paragraph.substring(0, PAGE_CHARS));
                    paragraph = paragraph.substring(PAGE_CHARS);
                }
                if (page.length() > 0 && page.length() + 1 + paragraph.length() > PAGE_CHARS) {
                    pages.add(page.toString());
                    page.setLength(0);
                }
                if (page.length() > 0) {
                    page.append('\n');
                }
                page.append(paragraph);
            }
            if (page.length() > 0 || pages.isEmpty()) {
                pages.add(page.toString());
            }
        }
    }

    /** A book of books.tsv with its chapters. */
    static final class Book {
        final int id;
        final String[] cells;
        final List<Chapter> chapters = new ArrayList<>();

        Book(String[] cells) {
            this.id = Integer.parseInt(cells[0].trim());
            this.cells = cells;
        }

        String name() {
            return cells[1];
        }

        String sort() {
            return cells[4];
        }

        int recommend() {
            return Integer.parseInt(cells[10].trim());
        }

        int totalWords() {
            int total = 0;
            for (Chapter chapter : chapters) {
                total += chapter.words;
            }
            return total;
        }

        /** The book as the book index lists it. */
        Map<String, Object> row() {
            return Json.object("BookID", id, "BookName", cells[1], "Author", cells[2], "Splic_Key", cells[3],
                    "Sort", cells[4], "SubSort", cells[5], "Tag", cells[6], "BookCover", cells[7].trim(),
                    "Introduce", cells[8], "isVIP", Integer.parseInt(cells[9].trim()), "Recommend", recommend(),
                    "TotalWords", totalWords(), "TotalChapters", chapters.size());
        }

        /** A chapter page as the chapter lists give it. */
        Map<String, Object> chapterRow(Chapter chapter, int page) {
            return Json.object("ChapterID", id * 1000 + chapter.index, "Chapter_Index", chapter.index,
                    "BookID", id, "BookName", name(), "Chapter_Title", chapter.title,
                    "ChapterWords", chapter.words, "ChapterPage", page);
        }
    }

    /** A reader (by WeChat id): coins, chapters bought ("book:chapter") and reading records. */
    static final class Reader {
        int coins;
        final Set<String> bought = new HashSet<>();
        /** The last record a book, by BookID. */
        final Map<Integer, Map<String, String>> lastRead = new LinkedHashMap<>();
        int records;
    }

    /** Books by id, lowest first. */
    final Map<Integer, Book> books = new TreeMap<>();
    private final Map<String, Reader> readers = new HashMap<>();

    NovelEndpoints(File dir) throws IOException {
        File list = new File(dir, "books.tsv");
        if (!list.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (cells.length < 11) {
                throw new IOException(list + ": a row needs 11 tab-separated cells: " + line);
            }
            Book book = new Book(cells);
            readChapters(book, new File(dir, book.id + ".txt"));
            books.put(book.id, book);
        }
    }

    private static void readChapters(Book book, File file) throws IOException {
        if (!file.isFile()) {
            return;
        }
        String title = null;
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("# ")) {
                if (title != null) {
                    book.chapters.add(new Chapter(book.chapters.size() + 1, title, text.toString().trim()));
                }
                title = line.substring(2).trim();
                text.setLength(0);
            } else if (title != null) {
                text.append(line).append('\n');
            }
        }
        if (title != null) {
            book.chapters.add(new Chapter(book.chapters.size() + 1, title, text.toString().trim()));
        }
    }

    /** Puts the endpoints on the server's paths; every one answers a bad request in the Code form. */
    void register(Map<String, AppServer.Endpoint> endpoints, Map<String, AppServer.ErrorForm> errorForms) {
        endpoints.put("/novel/novel_user_login.php", this::login);
        endpoints.put("/novel/get_novel_book_index.php", this::bookIndex);
        endpoints.put("/novel/get_novel_book_sort.php", this::sorts);
        endpoints.put("/novel/get_novel_chapter_index.php", request -> chapterList(request, false));
        endpoints.put("/novel/get_novel_chapter_menu.php", request -> chapterList(request, true));
        endpoints.put("/novel/get_novel_chapter.php", this::chapterText);
        endpoints.put("/novel/novel_read_history.php", this::readHistory);
        for (String path : endpoints.keySet()) {
            if (path.startsWith("/novel/")) {
                errorForms.put(path, AppServer.ErrorForm.CODE);
            }
        }
    }

    /** Test-only (through AppServer): gives a reader coins. No endpoint reaches this. */
    synchronized void creditCoins(String weixinId, int coins) {
        reader(weixinId).coins += coins;
    }

    private Reader reader(String weixinId) {
        return readers.computeIfAbsent(weixinId, k -> new Reader());
    }

    // ---------------------------------------------------------------- replies

    private static AppServer.Reply ok(String message, Object extData) {
        return AppServer.Reply.json(Json.object("Code", "0", "Msg", message,
                "ExtData", extData instanceof String ? extData : Json.write(extData)));
    }

    /** A refusal the app shows or logs: Code "-2", the reason in ExtData (JSON, or as text). */
    private static AppServer.Reply refused(String message, boolean asText) {
        return AppServer.Reply.json(Json.object("Code", "-2", "Msg", message,
                "ExtData", asText ? message : Json.write(Json.object("Msg", message))));
    }

    private static void requireOption(FormRequest request, String option) throws FormRequest.BadRequest {
        if (!option.equals(request.field("Option"))) {
            throw new FormRequest.BadRequest(2, "wrong Option: '" + request.field("Option") + "', expected " + option);
        }
    }

    /** A whole-number field; blank gives the default. */
    private static int number(FormRequest request, String name, int blank) throws FormRequest.BadRequest {
        String value = request.field(name).trim();
        if (value.isEmpty()) {
            return blank;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new FormRequest.BadRequest(2, name + " is not a whole number: " + value);
        }
    }

    private Book book(FormRequest request) throws FormRequest.BadRequest {
        Book book = books.get(number(request, "BookID", -1));
        if (book == null) {
            throw new FormRequest.BadRequest(4, "no such book: " + request.field("BookID"));
        }
        return book;
    }

    /** The reader's balance and VIP state (never VIP here), as login and reading records give it. */
    private static Map<String, Object> userInfo(Reader reader, String message) {
        return Json.object("eMoney", reader.coins, "isVip", 0, "Exp_Day", 0, "Vip_Exp_Date", "", "Msg", message);
    }

    // ---------------------------------------------------------------- endpoints

    /** Option=Login with the reader's WeChat id: the balance and (unknown here) IP location. */
    private synchronized AppServer.Reply login(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Login");
        String weixinId = request.field("WeiXinID").trim();
        if (weixinId.isEmpty()) {
            return refused("no WeChat login: the reader is not known", false);
        }
        Reader reader = reader(weixinId);
        Map<String, Object> location = Json.object("IP_Address", "", "Isp", "", "Province", "", "City", "", "District", "");
        return ok("login", Json.object(
                "UserInfo", Json.write(userInfo(reader, "not a VIP member")),
                "Location", Json.write(location)));
    }

    /**
     * One page of books of a sort ("" for all): on the first page (Start_BookID 0) the recommended
     * ones first, then up to BOOK_PAGE others with a BookID above Start_BookID, lowest first.
     */
    private AppServer.Reply bookIndex(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "get_novel_book");
        int start = number(request, "Start_BookID", 0);
        String sort = request.field("Sort").trim();
        List<Map<String, Object>> page = new ArrayList<>();
        if (start == 0) {
            for (Book book : books.values()) {
                if (book.recommend() > 0 && (sort.isEmpty() || sort.equals(book.sort()))) {
                    page.add(book.row());
                }
            }
        }
        int others = 0;
        for (Book book : books.values()) {
            if (others < BOOK_PAGE && book.recommend() == 0 && book.id > start && (sort.isEmpty() || sort.equals(book.sort()))) {
                page.add(book.row());
                others++;
            }
        }
        return ok("books: " + page.size(), Json.object("NovelBookArray", Json.write(page)));
    }

    /** The sorts, in the order of their first book, with their book counts. */
    private AppServer.Reply sorts(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "get_novel_book");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Book book : books.values()) {
            counts.merge(book.sort(), 1, Integer::sum);
        }
        List<Map<String, Object>> sorts = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            sorts.add(Json.object("Sort", entry.getKey(), "TotalBooks", entry.getValue()));
        }
        return ok("sorts: " + sorts.size(), Json.object("SortArray", Json.write(sorts)));
    }

    /**
     * The menu: every chapter once (its first page). The reading list: the pages of the chapters
     * from Start_Chapter_Index on (chapter 1 for 0), CHAPTER_ROWS of them from Page * CHAPTER_ROWS.
     */
    private AppServer.Reply chapterList(FormRequest request, boolean menu) throws FormRequest.BadRequest {
        requireOption(request, "get_novel_book");
        Book book = book(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (menu) {
            for (Chapter chapter : book.chapters) {
                rows.add(book.chapterRow(chapter, 0));
            }
        } else {
            int start = Math.max(1, number(request, "Start_Chapter_Index", 1));
            int page = number(request, "Page", 0);
            if (page < 0) {
                throw new FormRequest.BadRequest(2, "Page below 0: " + page);
            }
            int skip = page * CHAPTER_ROWS;
            for (Chapter chapter : book.chapters) {
                for (int p = 0; chapter.index >= start && p < chapter.pages.size() && rows.size() < CHAPTER_ROWS; p++) {
                    if (skip > 0) {
                        skip--;
                    } else {
                        rows.add(book.chapterRow(chapter, p));
                    }
                }
            }
        }
        return ok("chapters: " + rows.size(), Json.object("ChapterTitleArray", Json.write(rows)));
    }

    /**
     * A chapter page's text. A paid chapter is served to a reader who bought it, or who has the
     * coins: then CHAPTER_PRICE is taken, once; otherwise the refusal is the text.
     */
    private synchronized AppServer.Reply chapterText(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "get_novel_book");
        Book book = book(request);
        int index = number(request, "Chapter_Index", -1);
        int page = number(request, "ChapterPage", -1);
        if (index < 1 || index > book.chapters.size()) {
            throw new FormRequest.BadRequest(4, "no such chapter: " + index);
        }
        Chapter chapter = book.chapters.get(index - 1);
        if (page < 0 || page >= chapter.pages.size()) {
            throw new FormRequest.BadRequest(4, "no such page: " + page);
        }
        if (index > FREE_CHAPTERS) {
            String weixinId = request.field("WeiXinID").trim();
            String key = book.id + ":" + index;
            Reader reader = weixinId.isEmpty() ? null : reader(weixinId);
            if (reader == null || (!reader.bought.contains(key) && reader.coins < CHAPTER_PRICE)) {
                return refused("♥本章为付费章节，需要" + CHAPTER_PRICE + "阅读币，阅读币不足，请充值", true);
            }
            if (reader.bought.add(key)) {
                reader.coins -= CHAPTER_PRICE;
            }
        }
        return ok(chapter.title, chapter.pages.get(page));
    }

    /** Option=ReadComplete: keeps the reader's last place in the book; answers the balance. */
    private synchronized AppServer.Reply readHistory(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "ReadComplete");
        Book book = book(request);
        number(request, "Chapter_Index", 0);
        number(request, "ChapterPage", 0);
        String weixinId = request.field("WeiXinID").trim();
        if (weixinId.isEmpty()) {
            return refused("no WeChat login: the record is not kept", false);
        }
        Reader reader = reader(weixinId);
        Map<String, String> record = new LinkedHashMap<>();
        for (String name : new String[]{"BookName", "Chapter_Index", "ChapterPage", "DeviceID"}) {
            record.put(name, request.field(name));
        }
        reader.lastRead.put(book.id, record);
        reader.records++;
        return ok("record kept: " + reader.records, userInfo(reader, "not a VIP member"));
    }
}
