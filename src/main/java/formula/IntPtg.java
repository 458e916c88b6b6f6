/*
 * Integer constant token that holds its value as a double, parsed from text or read from two
 * bytes, and is encoded as an opcode plus two bytes.
 */
package formula;

public class IntPtg extends NumberPtg
{
	public static common.ClassLogger LOG = common.ClassLogger.forClass(IntPtg.class);
	
	public double value;
	public boolean outOfShortRange = false;

    public IntPtg(){
	    super();
    }

	public IntPtg(String str)
	{
		try
		{
			value = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			LOG.log(e, e);	
			value = 0;
		}

		// Flags values a short cannot hold, e.g. 40000 casts to -25536 and so is out of range.
		// Unparseable text has already been set to 0 above.
		outOfShortRange = (value != (short)value);
	}

	@Override
	public byte[] toBytes()
	{
		byte[] bytes = new byte[3];

		bytes[0] = PtgType.INTEGER.getCode();
		helpers.ByteCodec.writeTwoBytes((int)value, bytes, 1);

		return bytes;
	}
	
	@Override
	public double getValue()
	{
		return value;
	}

	public boolean isOutOfShortRange(){
	    return outOfShortRange;
    }

    public int readValue(byte[] data, int pos){
        value = helpers.ByteCodec.readTwoBytes(data[pos], data[pos + 1]);
        return 2;
    }
}
