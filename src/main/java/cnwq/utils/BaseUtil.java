/*
 * Rewrites an HTML fragment so every img element carries a full-width style, then returns the
 * whole parsed document as a string.
 */
package cnwq.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BaseUtil {

	/**
	 * webview自适应图片点大小
	 * */
	public static String autoWebViewImg(String cn){
		Document document = Jsoup.parse(cn);
		Elements ele_Img = document.getElementsByTag("img");
		if(ele_Img.size() > 0)
			for (Element element : ele_Img) {
				// Replaces any style already on the image rather than adding to it.
				element.attr("style", "width:100%");
			}
		return document.toString();
	}

}
