/*
 * Addition operator token: symbol "+", precedence 4, type PtgType.ADD.
 */
package formula;

public class AddPtg extends Task
{

	@Override
	public int getPrecedence() 
	{
		return 4;
	}

	@Override
	public String getSymbol() 
	{	
		return "+";
	}

	@Override
	public PtgType getPtgType() 
	{
		return PtgType.ADD;
	}
}
