import java.awt.Graphics;

//動く文字のキャラ（Player が持つが、スタートさせる所はない）
public class MojiChar
{
	private int maxCount ;
	private int cnt ;

	public MojiChar( int maxCount )
	{
		this.maxCount = maxCount ;
	}

	public void stop()
	{
		cnt = 0 ;
	}

	public void paint( Graphics g )
	{
		//スタートしていないので描くものはない
	}
}
