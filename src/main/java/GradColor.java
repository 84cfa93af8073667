/*
 * Holds a dark and a light colour of one hue for a gradient; the boolean constructor turns on only
 * the chosen channels.
 */
import java.awt.Color;

//グラデーション用の暗い色と明るい色
public class GradColor
{
	private Color dark, light ;

	//r,g,b:使う色、dark:暗い側の値、light:明るい側の白からの差
	public GradColor( boolean r, boolean g, boolean b, int dark, int light )
	{
		// With r only, dark 64 and light 32, this gives dark (64,0,0) and light (223,0,0).
		this( new Color( r ? dark : 0, g ? dark : 0, b ? dark : 0 ), new Color( r ? 255 - light : 0, g ? 255 - light : 0, b ? 255 - light : 0 ) ) ;
	}

	public GradColor( Color dark, Color light )
	{
		this.dark = dark ;
		this.light = light ;
	}
}
