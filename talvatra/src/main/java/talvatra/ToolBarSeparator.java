/*
 * Persisted separator entry of a tool bar structure. It saves and restores its stretching flag
 * under the key "stretching" and reports itself to visitors.
 */
package talvatra;

final class ToolBarSeparator implements Serializable2
{
	private boolean stretching;

	/**
	 * No-argument instance for reading. readFrom then sets the flag, passing false as the default.
	 */
	static Persistable create()
	{
		return new ToolBarSeparator();
	}

	private ToolBarSeparator()
	{
	}

	public ToolBarSeparator( boolean stretched )
	{
		this.stretching = stretched;
	}

	public void accept( Visitor visitor )
	{
		visitor.visitSeparator( stretching );
	}

	public void writeTo( StateWriter os )
	{
		os.writeBoolean( "stretching", stretching );
	}

	public void readFrom( StateReader is ) throws KeywordFormatException
	{
		stretching = is.readBoolean( "stretching", false );
	}
}
