package calendar.grid;

import a7.b_2;
import a7.c;
import a7.e_2;
import a7.p_2;

import app.calendar.Logger;

import c7.f_2;
import c7.k_2;
import c7.l_2;
import c7.o_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import u6.v_2;
import u6.w_2;

public class ExcelWriter {
    /**
     * These row indexes are static, so every ExcelWriter shares them. The constructor resets them
     * to header 0, data 1 and schedule 2.
     */
    public static int dataRow = 1;
    public static int weekRow = dataRow + 1;
    public l_2 headerFormat = null;
    public k_2 headerLabel = null;
    public l_2 dataFormat = null;
    public k_2 dataLabel = null;
    public l_2 timeFormat = null;
    public k_2 timeLabel = null;
    public l_2 contentFormat = null;
    public k_2 contentLabel = null;
    public static int headerRow = 0;
    public File file = null;

    /**
     * Builds four cell styles: header at 16pt, data row at 14pt, time-text and content at 10pt.
     * Any failure is rethrown wrapped in a plain Exception.
     */
    public ExcelWriter(File myFile) throws Exception {
        this.file = myFile;
        headerRow = 0;
        dataRow = 1;
        weekRow = dataRow + 1;
        try {
            this.headerFormat = new l_2(l_2.r, 16, l_2.w);
            this.headerFormat.F(e_2.g);
            this.headerLabel = new k_2(this.headerFormat);
            this.headerLabel.d0(a7.a_2.f);
            this.headerLabel.g0(p_2.e);
            this.headerLabel.j0(b_2.c, c.f);
            this.headerLabel.i0(e_2.a0);

            this.dataFormat = new l_2(l_2.r, 14, l_2.w);
            this.dataFormat.F(e_2.f);
            this.dataLabel = new k_2(this.dataFormat);
            this.dataLabel.d0(a7.a_2.f);
            this.dataLabel.g0(p_2.e);
            this.dataLabel.j0(b_2.c, c.f);
            this.dataLabel.i0(e_2.n);

            this.timeFormat = new l_2(l_2.r, 10, l_2.w);
            this.timeFormat.F(e_2.f);
            this.timeLabel = new k_2(this.timeFormat);
            this.timeLabel.h0(true);
            this.timeLabel.d0(a7.a_2.f);
            this.timeLabel.g0(p_2.e);
            this.timeLabel.i0(e_2.P);
            this.timeLabel.j0(b_2.c, c.e);

            this.contentFormat = new l_2(l_2.r, 10);
            this.contentFormat.F(e_2.f);
            this.contentLabel = new k_2(this.contentFormat);
            this.contentLabel.h0(true);
            this.contentLabel.d0(a7.a_2.e);
            this.contentLabel.g0(p_2.d);
            this.contentLabel.j0(b_2.c, c.e);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    /**
     * Creates a new workbook at file and fills the sheet at index 0: a header cell spanning every
     * column of dataArray, then one data cell per element. It returns false when writing fails. A
     * failure while closing is only logged.
     */
    public boolean writeRow(String headerText, String sheetName, String[] dataArray) {
        boolean result = true;
        c7.p_2 writableWorkbook = null;
        try {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                writableWorkbook = v_2.g(file);
                o_2 writableSheet = writableWorkbook.g(sheetName, 0);

                if (headerRow >= 0) {
                    // 先设置第一行抬头的内容
                    f_2 headerText0 = new f_2(0, 0, headerText, headerLabel);
                    writableSheet.d(headerText0);
                    // The merge runs from column 0 to dataArray.length - 1. An empty dataArray
                    // gives an end column of -1.
                    writableSheet.h(0, headerRow, dataArray.length - 1, headerRow);  //合并单元格
                    writableSheet.a(headerRow, 512, false); //设置行高
                }

                for (int i = 0; i < dataArray.length; i++) {
                    f_2 cell = new f_2(i, dataRow, dataArray[i], dataLabel);
                    writableSheet.d(cell);
                    writableSheet.a(dataRow, 512, false); //设置行高
                }
                writableWorkbook.i();
            } catch (Exception e) {
                Logger.logErrorWithStack("ExcelWriter", "prepare() failed", e);
                result = false;
            }
        } finally {
            if (writableWorkbook != null) {
                try {
                    writableWorkbook.f();
                } catch (Exception e) {
                    Logger.logErrorWithStack("ExcelWriter", "workbook.close() failed", e);
                }
            }
        }
        return result;
    }

    /**
     * Opens the existing file and writes into a copy of it. Rows start at weekRow, just below the
     * header and data rows written by writeRow. A null or empty list writes nothing and returns
     * true.
     */
    public boolean writeSchedule(List<DaySchedule> scheduleList, int sheetIndex) {
        boolean ret = true;
        if (scheduleList != null && scheduleList.size() > 0) {
            c7.p_2 writableWorkbook = null;
            InputStream n = null;
            try {
                w_2 wbSettings = new w_2();
                wbSettings.A("UTF-8");
                // The stream has to stay open until the copy is written, so it is closed only in
                // finally.
                n = new FileInputStream(file);
                v_2 workbook = v_2.n(n);
                writableWorkbook = v_2.h(file, workbook);
                o_2 writableSheet = writableWorkbook.h(sheetIndex);

                // Each day uses one content row. A merged day first uses one extra row for the
                // entry texts, so three days with one merged day fill rows 2–5.
                int currRow = weekRow;

                for (int i = 0; i < scheduleList.size(); i++) {
                    DaySchedule daySchedule = scheduleList.get(i);
                    List<DaySchedule.Entry> entries = daySchedule.getEntries();

                    // 需要时先写一行各项的文本
                    if (daySchedule.isMerged()) {
                        for (int j = 0; j < entries.size(); j++) { // 每项占一列
                            DaySchedule.Entry entry = entries.get(j);
                            String txt = entry.getText();
                            // Blank or whitespace-only text still writes an empty cell, so every
                            // column in the row gets a cell.
                            if (txt != null && txt.trim().length() > 0) {
                                f_2 timeText = new f_2(j, currRow, entry.getText(), timeLabel);
                                writableSheet.d(timeText);
                            } else {
                                f_2 timeText = new f_2(j, currRow, "", contentLabel); // 空
                                writableSheet.d(timeText);
                            }

                            writableSheet.a(currRow, 512, false); //设置行高
                            writableSheet.f(j, 24); // 设置列宽
                        }
                        currRow++;
                    }

                    for (int j = 0; j < entries.size(); j++) { // 每项占一列
                        DaySchedule.Entry entry = entries.get(j);
                        f_2 timedText = new f_2(j, currRow, entry.joinLines(), contentLabel);
                        writableSheet.d(timedText);
                        // Content rows are four times taller than text rows (2048 against 512) to
                        // fit the multi-line entries.
                        writableSheet.a(currRow, 2048, false); //设置行高
                        writableSheet.f(j, 24); // 设置列宽
                    }
                    currRow++;
                }

                writableWorkbook.i();
                workbook.f();
            } catch (Exception e) {
                ret = false;
                Logger.logErrorWithStack("ExcelWriter", "writeExcel() failed", e);
            } finally {
                if (writableWorkbook != null) {
                    try {
                        writableWorkbook.f();
                    } catch (Exception e) {
                        // A failure while closing still turns the result to false, even when the
                        // writing itself succeeded.
                        ret = false;
                        Logger.logErrorWithStack("ExcelWriter", "writableWorkbook.close() failed", e);
                    }
                }
                if (n != null) {
                    try {
                        n.close();
                    } catch (IOException e) {
                        ret = false;
                        Logger.logErrorWithStack("ExcelWriter", "n.close() failed", e);
                    }
                }
            }
        }
        return ret;
    }
}
