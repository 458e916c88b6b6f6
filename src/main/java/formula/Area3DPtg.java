/*
 * Represents a rectangular cell range on another sheet, addressed by externSheetIndex plus first
 * and last row and column, each with a relative flag. It can be built from text such as
 * Sheet!A1:B2, filled from bytes by readBytes, or set directly with setValues. toBytes writes an
 * 11-byte token, and appendTo renders text through sheetResolver and CellRefs. Rows are stored
 * without flags; the flags are packed into the row words only when encoding.
 */
package formula;

public class Area3DPtg extends AreaPtgBase
{
	public static common.ClassLogger LOG = common.ClassLogger.forClass(Area3DPtg.class);

	public HabitTab sheetResolver;
	
	public int externSheetIndex;
	
	public int getFirstRow()
	{
		return firstRow;
	}

	public int getLastRow()
	{
		return lastRow;
	}

	public int firstRow;
	public int firstColumn;
	public int lastRow;
	public int lastColumn;
	public boolean firstColRelative;
	public boolean lastColRelative;
	public boolean firstRowRelative;
	public boolean lastRowRelative;

	public Area3DPtg(HabitTab sheetResolver)
	{
		this.sheetResolver = sheetResolver;
	}
	
	/**
	 * Splits at the last colon and the first '!', so "'My Sheet'!A1:B2" gives sheet "My Sheet",
	 * first cell "A1" and last cell "B2". All four relative flags are then set regardless of the
	 * text.
	 */
	public Area3DPtg(String string, HabitTab tab) throws TabType
	{
		this.sheetResolver = tab;
		
		int second_colon_index = string.lastIndexOf(":");
		
		common.Assert.verify(second_colon_index != -1);
		
		String second_part = string.substring(second_colon_index + 1);
		
		int exlimation_index = string.indexOf('!');
		
		String first_part = string.substring(exlimation_index + 1, second_colon_index);
		this.firstRow = helpers.CellRefs.getRow(first_part);
		this.firstColumn = helpers.CellRefs.getColumn(first_part);	
		String sheet = string.substring(0, exlimation_index);
		
		// Surrounding single quotes are stripped before the lookup, so quoted and unquoted names
		// resolve alike.
		if (sheet.charAt(0) == '\'' && sheet.charAt(sheet.length() - 1) == '\'')
		{
			sheet = sheet.substring(1, sheet.length() - 1);
		}
		
		externSheetIndex = tab.getSheetIndex(sheet);
		
		// A negative index means the resolver did not find the sheet, and the unquoted name is
		// carried in the exception.
		if (externSheetIndex < 0)
		{
			throw new TabType(TabType.SHEET_NOT_FOUND,sheet);
		}
		
		this.lastRow = helpers.CellRefs.getRow(second_part);
		this.lastColumn = helpers.CellRefs.getColumn(second_part);
		
		this.firstColRelative = true;
		this.firstRowRelative = true;
		this.lastColRelative = true;
		this.lastRowRelative = true;
	}
	
	@Override
	public byte[] toBytes()
	{
		// Layout: one opcode byte, then sheet index, first column, last column, first row and last
		// row, each two bytes.
		byte[] bytes = new byte[11];
		bytes[0] = PtgType.AREA_3D.getCode();
		helpers.ByteCodec.writeTwoBytes(externSheetIndex, bytes, 1);
		helpers.ByteCodec.writeTwoBytes(firstColumn, bytes, 3);
		helpers.ByteCodec.writeTwoBytes(lastColumn, bytes, 5);
		
		// Local copy so that setting the flag bits does not alter the stored row; e.g. row 5 with
		// both flags becomes 5 | 0x8000 | 0x4000 = 0xC005.
		int firstRow = this.firstRow;
		
		if (firstRowRelative)
		{
			firstRow |= 0x8000;
		}
		if (firstColRelative)
		{
			firstRow |= 0x4000;
		}
		
		helpers.ByteCodec.writeTwoBytes(firstRow, bytes, 7);
		
		int lastRow = this.lastRow;
		
		if (lastRowRelative)
		{
			lastRow |= 0x8000;
		}
		if (lastColRelative)
		{
			lastRow |= 0x4000;
		}
		
		helpers.ByteCodec.writeTwoBytes(lastRow, bytes, 9);
		
		return bytes;
		
	}
	
	@Override
	public void appendTo(StringBuffer buffer)
	{
		helpers.CellRefs.appendSheetCell(externSheetIndex, firstRow, firstColumn, sheetResolver, buffer);
		
		buffer.append(':');
		
		helpers.CellRefs.appendCell(lastRow, lastColumn, buffer);
	}	
	
	/**
	 * Reads the ten bytes that follow the opcode in toBytes' layout, starting at pos, and returns
	 * 10, the count consumed.
	 */
	public int readBytes(byte[] data, int pos)
	{
		externSheetIndex = helpers.ByteCodec.readTwoBytes(data[pos], data[pos + 1]);
		firstColumn = helpers.ByteCodec.readTwoBytes(data[pos + 2], data[pos + 3]);
		lastColumn = helpers.ByteCodec.readTwoBytes(data[pos + 4], data[pos + 5]);
		int firstRow = helpers.ByteCodec.readTwoBytes(data[pos + 6], data[pos + 7]);
		
		// low 14 bits hold the index, bits 14 and 15 the relative flags
		this.firstRow = (firstRow & 0x3fff);
		// Bit 14 (0x4000) is the column flag and bit 15 (0x8000) the row flag, matching toBytes.
		this.firstColRelative = (firstRow & 0x4000) != 0;
		this.firstRowRelative = (firstRow & 0x8000) != 0;
		
		int lastRow = helpers.ByteCodec.readTwoBytes(data[pos + 8], data[pos + 9]);
		
		this.lastRow = (lastRow & 0x3fff);
		this.lastColRelative = (lastRow & 0x4000) != 0;
		this.lastRowRelative = (lastRow & 0x8000) != 0;
		
		return 10;
	}
	
	public void setValues(int externSheetIndex, int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstColRelative, boolean lastColRelative, boolean firstRowRelative, boolean lastRowRelative)
	{
		this.externSheetIndex = externSheetIndex;
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
		this.firstColRelative = firstColRelative;
		this.lastColRelative = lastColRelative;
		this.firstRowRelative = firstRowRelative;
		this.lastRowRelative = lastRowRelative;
	}
}
