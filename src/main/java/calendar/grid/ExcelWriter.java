/*
 * Exports schedule and plan data to an .xls workbook with the jxl library. The constructor builds
 * four cell styles (header, data, time, content) that the writer methods reuse. writeRow and
 * createSheet create the file from scratch, replacing any earlier workbook. writeSchedule and
 * writePlans then reopen that file, copy it into a writable workbook, add cells to an existing
 * sheet and write the copy back over the same file, so one of the first two must run before them.
 * Row positions come from static fields that every instance shares.
 */
package calendar.grid;

import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import app.database.migration.PlanTask;
import plan.StudyPlan;
import plans.PlanList;

public class ExcelWriter {
    /**
     * Row where writeRow puts the data labels; it is static and reset by each constructor call, so
     * all instances see the latest values.
     */
    public static int dataRow = 1;
    /**
     * First row that writeSchedule fills, directly below header row 0 and data row 1.
     */
    public static int weekRow = dataRow + 1;
    public WritableFont headerFormat = null;
    public WritableCellFormat headerLabel = null;
    public WritableFont dataFormat = null;
    public WritableCellFormat dataLabel = null;
    public WritableFont timeFormat = null;
    public WritableCellFormat timeLabel = null;
    public WritableFont contentFormat = null;
    public WritableCellFormat contentLabel = null;
    /**
     * Header row index, used for the merge and row height in writeRow and as the starting row of
     * writePlans.
     */
    public static int headerRow = 0;
    public File file = null;

    /**
     * Any failure while building the styles is rethrown wrapped in a plain Exception, so no writer
     * with missing styles is returned.
     */
    public ExcelWriter(File myFile) throws Exception {
        this.file = myFile;
        headerRow = 0;
        dataRow = 1;
        weekRow = dataRow + 1;
        try {
            this.headerFormat = new WritableFont(WritableFont.ARIAL, 16, WritableFont.BOLD);
            this.headerFormat.setColour(Colour.WHITE);
            this.headerLabel = new WritableCellFormat(this.headerFormat);
            this.headerLabel.setAlignment(Alignment.CENTRE);
            this.headerLabel.setVerticalAlignment(VerticalAlignment.CENTRE);
            this.headerLabel.setBorder(Border.ALL, BorderLineStyle.MEDIUM);
            this.headerLabel.setBackground(Colour.LIGHT_ORANGE);

            this.dataFormat = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
            this.dataFormat.setColour(Colour.BLACK);
            this.dataLabel = new WritableCellFormat(this.dataFormat);
            this.dataLabel.setAlignment(Alignment.CENTRE);
            this.dataLabel.setVerticalAlignment(VerticalAlignment.CENTRE);
            this.dataLabel.setBorder(Border.ALL, BorderLineStyle.MEDIUM);
            this.dataLabel.setBackground(Colour.GREEN);

            this.timeFormat = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            this.timeFormat.setColour(Colour.BLACK);
            this.timeLabel = new WritableCellFormat(this.timeFormat);
            // Time and content cells wrap text, so the newline-joined strings from DaySchedule
            // show as separate lines inside one cell.
            this.timeLabel.setWrap(true);
            this.timeLabel.setAlignment(Alignment.CENTRE);
            this.timeLabel.setVerticalAlignment(VerticalAlignment.CENTRE);
            this.timeLabel.setBackground(Colour.LIGHT_TURQUOISE);
            this.timeLabel.setBorder(Border.ALL, BorderLineStyle.THIN);

            this.contentFormat = new WritableFont(WritableFont.ARIAL, 10);
            this.contentFormat.setColour(Colour.BLACK);
            this.contentLabel = new WritableCellFormat(this.contentFormat);
            this.contentLabel.setWrap(true);
            this.contentLabel.setAlignment(Alignment.LEFT);
            this.contentLabel.setVerticalAlignment(VerticalAlignment.TOP);
            this.contentLabel.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Builds a new workbook at file with one sheet at index 0, holding a header cell merged across
     * as many columns as dataArray has and then dataArray laid out left to right in dataRow.
     * Returns false when creating, filling or writing fails; an error while closing is only logged
     * and leaves the result unchanged.
     */
    public boolean writeRow(String headerText, String sheetName, String[] dataArray) {
        boolean result = true;
        WritableWorkbook writableWorkbook = null;
        try {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // createWorkbook(file) replaces whatever the file held, so any earlier sheets are
                // lost.
                writableWorkbook = Workbook.createWorkbook(file);
                WritableSheet writableSheet = writableWorkbook.createSheet(sheetName, 0);

                if (headerRow >= 0) {
                    // 先设置第一行抬头的内容
                    Label headerText0 = new Label(0, 0, headerText, headerLabel);
                    writableSheet.addCell(headerText0);
                    // The merge spans columns 0 to dataArray.length - 1, so three labels give a
                    // header over columns 0 to 2.
                    writableSheet.mergeCells(0, headerRow, dataArray.length - 1, headerRow);  //合并单元格
                    writableSheet.setRowView(headerRow, 512, false); //设置行高
                }

                for (int i = 0; i < dataArray.length; i++) {
                    Label cell = new Label(i, dataRow, dataArray[i], dataLabel);
                    writableSheet.addCell(cell);
                    writableSheet.setRowView(dataRow, 512, false); //设置行高
                }
                // Nothing reaches the file until write(); the finally block then closes the
                // workbook even after a failure.
                writableWorkbook.write();
            } catch (Exception e) {
                Logger.logErrorWithStack("ExcelWriter", "prepare() failed", e);
                result = false;
            }
        } finally {
            if (writableWorkbook != null) {
                try {
                    writableWorkbook.close();
                } catch (Exception e) {
                    Logger.logErrorWithStack("ExcelWriter", "workbook.close() failed", e);
                }
            }
        }
        return result;
    }

    /**
     * Appends the day schedules to the sheet at sheetIndex of the existing file, one column per
     * entry, starting at weekRow. For a null or empty list it does nothing and returns true; a
     * failure while reading, writing or closing returns false.
     */
    public boolean writeSchedule(List<DaySchedule> scheduleList, int sheetIndex) {
        boolean ret = true;
        if (scheduleList != null && scheduleList.size() > 0) {
            WritableWorkbook writableWorkbook = null;
            InputStream input = null;
            try {
                WorkbookSettings wbSettings = new WorkbookSettings();
                wbSettings.setEncoding("UTF-8");
                // The current file is read first and copied into a writable workbook aimed at the
                // same file, so the rows already in the sheet are kept when the copy is written
                // back.
                input = new FileInputStream(file);
                Workbook workbook = Workbook.getWorkbook(input);
                writableWorkbook = Workbook.createWorkbook(file, workbook);
                WritableSheet writableSheet = writableWorkbook.getSheet(sheetIndex);

                // Each day takes one or two rows. With two days where only the first is merged,
                // row 2 holds the first day's texts, row 3 its lines and row 4 the second day's
                // lines.
                int currRow = weekRow;

                for (int i = 0; i < scheduleList.size(); i++) {
                    DaySchedule daySchedule = scheduleList.get(i);
                    List<DaySchedule.Entry> entries = daySchedule.getEntries();

                    // 需要时先写一行各项的文本
                    if (daySchedule.isMerged()) {
                        for (int j = 0; j < entries.size(); j++) { // 每项占一列
                            DaySchedule.Entry entry = entries.get(j);
                            String txt = entry.getText();
                            // Blank or whitespace-only text gets an empty cell in the content
                            // style, so the column keeps its border but not the time-row colour.
                            if (txt != null && txt.trim().length() > 0) {
                                Label timeText = new Label(j, currRow, entry.getText(), timeLabel);
                                writableSheet.addCell(timeText);
                            } else {
                                Label timeText = new Label(j, currRow, "", contentLabel); // 空
                                writableSheet.addCell(timeText);
                            }

                            writableSheet.setRowView(currRow, 512, false); //设置行高
                            writableSheet.setColumnView(j, 24); // 设置列宽
                        }
                        currRow++;
                    }

                    for (int j = 0; j < entries.size(); j++) { // 每项占一列
                        DaySchedule.Entry entry = entries.get(j);
                        Label timedText = new Label(j, currRow, entry.joinLines(), contentLabel);
                        writableSheet.addCell(timedText);
                        // This row is taller than the heading row so that several joined lines
                        // fit; the wrapping comes from contentLabel.
                        writableSheet.setRowView(currRow, 2048, false); //设置行高
                        writableSheet.setColumnView(j, 24); // 设置列宽
                    }
                    currRow++;
                }

                writableWorkbook.write();
                // After the copy is written, the source workbook read from the stream is closed;
                // the writable copy and the stream itself are closed in finally.
                workbook.close();
            } catch (Exception e) {
                ret = false;
                Logger.logErrorWithStack("ExcelWriter", "writeExcel() failed", e);
            } finally {
                if (writableWorkbook != null) {
                    try {
                        writableWorkbook.close();
                    } catch (Exception e) {
                        ret = false;
                        Logger.logErrorWithStack("ExcelWriter", "writableWorkbook.close() failed", e);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        ret = false;
                        Logger.logErrorWithStack("ExcelWriter", "n.close() failed", e);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Creates the workbook at file with one empty sheet named sheetName at index 0. It returns
     * false when the file cannot be written.
     */
    public boolean createSheet(String sheetName) {
        boolean result = true;
        WritableWorkbook writableWorkbook = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            writableWorkbook = Workbook.createWorkbook(file);
            writableWorkbook.createSheet(sheetName, 0);
            writableWorkbook.write();
        } catch (Exception e) {
            Logger.logErrorWithStack("ExcelWriter", "createSheet() failed", e);
            result = false;
        } finally {
            if (writableWorkbook != null) {
                try {
                    writableWorkbook.close();
                } catch (Exception e) {
                    Logger.logErrorWithStack("ExcelWriter", "workbook.close() failed", e);
                }
            }
        }
        return result;
    }

    /**
     * Writes the plans picked in the selection list (the dirty ones of PlanList's temporary list)
     * into the sheet at sheetIndex of the existing file: the title over the first row when it is
     * not empty, then per plan a row with its name and one row per task (number, time, a check
     * mark when done, and the note text). It returns false when no plan is picked or writing
     * fails.
     */
    public boolean writePlans(int sheetIndex, String title) {
        // Plans are picked by isDirty() from PlanList's temporary list, and each element of the
        // raw list is cast to StudyPlan.
        List<StudyPlan> picked = new ArrayList<>();
        List plans = PlanList.getTempInstance().getPlans();
        if (plans != null) {
            for (Object item : plans) {
                StudyPlan plan = (StudyPlan) item;
                if (plan.isDirty()) {
                    picked.add(plan);
                }
            }
        }
        if (picked.isEmpty()) {
            return false;
        }

        boolean ret = true;
        WritableWorkbook writableWorkbook = null;
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            Workbook workbook = Workbook.getWorkbook(input);
            writableWorkbook = Workbook.createWorkbook(file, workbook);
            WritableSheet writableSheet = writableWorkbook.getSheet(sheetIndex);
            SimpleDateFormat timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // With a title and two plans of two and zero tasks, row 0 holds the title, row 1 the
            // first plan's name, rows 2 and 3 its tasks and row 4 the second plan's name. Without
            // a title, the first plan name goes in headerRow itself.
            int row = headerRow;
            if (title != null && title.trim().length() > 0) {
                writableSheet.addCell(new Label(0, row, title, headerLabel));
                // Title and plan-name rows are merged over columns 0 to 3, matching the four task
                // columns below them.
                writableSheet.mergeCells(0, row, 3, row);
                writableSheet.setRowView(row, 512, false);
                row++;
            }

            for (StudyPlan plan : picked) {
                writableSheet.addCell(new Label(0, row, plan.getName(), dataLabel));
                writableSheet.mergeCells(0, row, 3, row);
                writableSheet.setRowView(row, 512, false);
                row++;

                plan.ensureEntriesLoaded(true);
                List<PlanTask> tasks = plan.getPlanEntries();
                for (int i = 0; i < tasks.size(); i++) {
                    PlanTask task = tasks.get(i);
                    // Task numbers are 1-based positions within each plan and restart for every
                    // plan; dateTime is read as epoch milliseconds.
                    writableSheet.addCell(new Label(0, row, String.valueOf(i + 1), contentLabel));
                    writableSheet.addCell(new Label(1, row, timeText.format(new Date(task.dateTime)), contentLabel));
                    // Column 2 gets a check mark only when isScheduleNone() is true, otherwise an
                    // empty string.
                    writableSheet.addCell(new Label(2, row, task.isScheduleNone() ? "\u2713" : "", contentLabel));
                    writableSheet.addCell(new Label(3, row, task.getCommentText(), contentLabel));
                    row++;
                }
            }
            // Column widths are set once after all rows: narrow number and mark columns, a wider
            // time column and the widest note column.
            writableSheet.setColumnView(0, 6);
            writableSheet.setColumnView(1, 18);
            writableSheet.setColumnView(2, 6);
            writableSheet.setColumnView(3, 48);

            writableWorkbook.write();
            workbook.close();
        } catch (Exception e) {
            ret = false;
            Logger.logErrorWithStack("ExcelWriter", "writePlans() failed", e);
        } finally {
            if (writableWorkbook != null) {
                try {
                    writableWorkbook.close();
                } catch (Exception e) {
                    ret = false;
                    Logger.logErrorWithStack("ExcelWriter", "writableWorkbook.close() failed", e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ret = false;
                    Logger.logErrorWithStack("ExcelWriter", "n.close() failed", e);
                }
            }
        }
        return ret;
    }
}
