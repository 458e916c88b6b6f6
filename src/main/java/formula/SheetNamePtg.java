/*
 * Holds a sheet name taken from the given text minus its last character, and resolves it to an
 * ExternalName, caching only a non-null result.
 */
package formula;

public class SheetNamePtg extends NameBasePtg
{
	public static common.ClassLogger LOG = common.ClassLogger.forClass(SheetNamePtg.class);
	
	public String sheetName;
	public ExternalName resolved;
		
	public SheetNamePtg(String name_text)
	{
		sheetName = name_text.substring(0, name_text.length() - 1);
	}
	
	public ExternalName resolve(workbook.ExternalSheet externalSheet)
	{
		if (resolved == null)
		{
			resolved = ExternalName.lookup(sheetName,externalSheet);
		}		
		
		return resolved;
	}
}
