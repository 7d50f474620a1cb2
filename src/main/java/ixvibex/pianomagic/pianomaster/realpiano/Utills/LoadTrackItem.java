/*
 * Plain holder for one saved track: display name, file path and duration text, which may be null.
 */
package ixvibex.pianomagic.pianomaster.realpiano.Utills;

public class LoadTrackItem {

	public String duration;
	public String name;
	public String path;  
}
