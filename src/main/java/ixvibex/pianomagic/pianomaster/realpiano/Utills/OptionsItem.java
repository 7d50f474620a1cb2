/*
 * Pairs an option's title with the text of its current value.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

class OptionsItem 
{
    public String primary;
	public String secondary;

	public OptionsItem(String p, String s)
	{
		primary	  = p;
		secondary = s;
	}
}
