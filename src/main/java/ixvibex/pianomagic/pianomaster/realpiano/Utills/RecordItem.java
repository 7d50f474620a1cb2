package ixvibex.pianomagic.pianomaster.realpiano.Utills;

/**
 * One recorded note. Track files store both fields as single 16-bit chars, so only values 0..65535
 * read back unchanged.
 */
public class RecordItem
{
	// Sound id
	public final int id;

	// Delay after the last note
	public final long time;

	public RecordItem(int i, long t)
	{
		id	= i;
		time = t;
	}
}
