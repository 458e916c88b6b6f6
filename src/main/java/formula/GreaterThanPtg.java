/*
 * Greater-than comparison operator token with symbol ">", precedence 5 and type
 * PtgType.GREATER_THAN.
 */
package formula;

public class GreaterThanPtg extends Task
{
	@Override
	public int getPrecedence() 
	{
		return 5;
	}

	@Override
	public String getSymbol() 
	{
		return ">";
	}
	
	@Override
	public PtgType getPtgType()
	{
		return PtgType.GREATER_THAN;
	}
}
