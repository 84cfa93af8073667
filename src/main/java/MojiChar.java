/*
 * Keeps only a maximum count; stop and paint do nothing, so holding one draws nothing.
 */
import java.awt.Graphics;

//動く文字のキャラ（Player が持つが、スタートさせる所はない）
public class MojiChar
{
	private int maxCount ;

	public MojiChar( int maxCount )
	{
		this.maxCount = maxCount ;
	}

	public void stop()
	{
		//動いていないので止めるものはない
	}

	public void paint( Graphics g )
	{
		//スタートしていないので描くものはない
	}
}
