package cn.com.zenlevio.circle.album;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the pictures picked for the post being written, shared by the picker, the gallery and
 * the publish/reply screens.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
