//床の１マス
public class Mas
{
	/**
	 * The kind is stored as given, with no range check.
	 */
	private int kind ;

	public Mas( int kind )
	{
		this.kind = kind ;
	}

	public int getKind()
	{
		return kind ;
	}

	public void setKind( int kind )
	{
		this.kind = kind ;
	}
}
