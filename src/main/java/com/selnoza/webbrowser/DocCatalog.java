/*
 * Holds a fixed in-memory list of help documents bundled as app assets. The constructor builds the
 * list, and a lazily created singleton shares it. Each entry pairs a numeric id and a category
 * with an asset file name, a display title, hashtag tags and an icon resource. listByCategory
 * filters by category, with 0 meaning all entries, and WebBrowserActivity looks entries up by id
 * to load their asset URL.
 */
package com.selnoza.webbrowser;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class DocCatalog {

    /**
     * Assigned by getInstance on first use; public and non-final, so other code can replace or
     * reset the shared catalog.
     */
    public static DocCatalog instance = null;

    /**
     * Raw List whose elements are DocEntry and must be cast by callers. getItems and
     * listByCategory(0) return this same list object, so changes made through them alter the
     * catalog itself.
     */
    public List items;

    public DocCatalog() {

        // Insertion order below is the order callers see. Ids 1 to 13 are unique and never 0,
        // which WebBrowserActivity needs because it treats 0 as no document and takes the first id
        // match. Categories used are only 1 and 2.
        items = new ArrayList<DocCatalog.DocEntry>();

        items.add(new DocEntry(
                1, 1,
                "plan_ebbinghaus_template.html",
                "艾宾浩斯记忆模板",
                "#计划 #艾宾浩斯",
                R.drawable.doc_plan_ebbinghaus_template));

        items.add(new DocEntry(
                2, 2,
                "my_cards.html",
                "我的便笺功能",
                "#清单看板 #便笺",
                R.drawable.doc_my_cards));

        items.add(new DocEntry(
                3, 1,
                "plan_ebbinghaus_batch.html",
                "用艾宾浩斯计划学好一本书",
                "#计划 #艾宾浩斯 #批量",
                R.drawable.doc_plan_ebbinghaus_batch));

        items.add(new DocEntry(
                4, 1,
                "plan_custom_batch.html",
                "英语学习年计划",
                "#计划 #自定义 #批量",
                R.drawable.doc_plan_custom_batch));

        items.add(new DocEntry(
                5, 1,
                "plan_custom_widget.html",
                "高效管理每日计划任务",
                "#计划 #自定义 #小部件",
                R.drawable.doc_plan_custom_widget));

        items.add(new DocEntry(
                6, 2,
                "kanban_custom_template.html",
                "自定义看板模板",
                "#清单看板 #模板",
                R.drawable.doc_kanban_custom_template));

        // Filtering uses the category field only, not tags: this entry is tagged #计划 yet belongs
        // to category 2.
        items.add(new DocEntry(
                7, 2,
                "kanban_copy.html",
                "巧用复制提高看板创建效率",
                "#计划 #复制",
                R.drawable.doc_kanban_copy));

        items.add(new DocEntry(
                8, 2,
                "kanban_hide_done.html",
                "周/月计划操作技巧",
                "#清单看板 #管理区",
                R.drawable.doc_kanban_hide_done));

        items.add(new DocEntry(
                9, 2,
                "kanban_duration.html",
                "看板便笺的期限功能",
                "#清单看板 #便笺",
                R.drawable.doc_kanban_duration));

        items.add(new DocEntry(
                10, 1,
                "plan_copy.html",
                "计划模板操作指南",
                "#计划 #复制 #模板",
                R.drawable.doc_plan_copy));

        items.add(new DocEntry(
                11, 1,
                "plan_check_time.html",
                "限制提前打卡",
                "#计划 #打卡",
                R.drawable.doc_plan_check_time));

        items.add(new DocEntry(
                12, 2,
                "kanban_search.html",
                "使用看板搜索功能",
                "#清单看板 #搜索",
                R.drawable.doc_kanban_search));

        items.add(new DocEntry(
                13, 1,
                "plan_classic_editor.html",
                "更快地创建和编辑计划",
                "#计划 #编辑器",
                R.drawable.doc_plan_classic_editor));
    }

    /**
     * Builds the catalog on the first call and returns that same object on every later call.
     */
    public static DocCatalog getInstance() {
        if (instance == null) {
            instance = new DocCatalog();
        }
        return instance;
    }

    public List getItems() {
        return items;
    }

    /**
     * Example: listByCategory(2) walks all 13 entries and returns a new list of the 6 in category
     * 2 (ids 2, 6, 7, 8, 9, 12), while category 1 gives 7. An unknown category yields an empty
     * list, not null.
     */
    public List listByCategory(int category) {

        // 0 returns the shared list itself, not a copy.
        if (category == 0)
            return items;

        List filtered = new ArrayList<DocCatalog.DocEntry>();
        for (Object obj: items) {
            DocEntry docItem = (DocEntry)obj;
            if (docItem.category == category)
                filtered.add(docItem);
        }
        return filtered;
    }

    static public class DocEntry {
        public DocEntry(int docId, int category, String fileName, String title, String tags, int iconRes) {
            this.docId = docId;
            this.category = category;

            this.fileName = fileName;
            this.url = "file:///android_asset/" + this.fileName;

            this.title = title;
            this.tags = tags;
            this.iconRes = iconRes;
            this.thumbnail = null;
        }
        /**
         * Explicit form: the caller supplies url and a bitmap thumbnail, and iconRes is fixed at
         * 0, so such entries carry no icon resource.
         */
        public DocEntry(int docId, int category, String fileName, String url, String title, String tags, Bitmap thumbnail) {
            this.docId = docId;
            this.category = category;

            this.fileName = fileName;
            this.url = url;
            this.title = title;
            this.tags = tags;
            this.iconRes = 0;
            this.thumbnail = thumbnail;
        }
        /**
         * Field defaults apply before either constructor body runs, and both constructors then
         * overwrite every field.
         */
        public int docId = 0;
        public int category = 0;
        public String fileName = "";
        public String url = "";
        public String title = "";
        public String tags = "";
        public Bitmap thumbnail = null;
        public int iconRes = 0;
    }
}
