package pridevan.onlineScore;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the score server's answer, one score element a record with its name, value and country:
 * objScore holds the records and Arrlen their count, 0 for an empty or broken answer.
 */
public class XMLParser {
	public static ScoreRecord[] objScore = new ScoreRecord[0];
	public static int Arrlen = 0;

	public void ReadXML(String xml) {
		try {
			NodeList scores = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)))
					.getElementsByTagName("score");
			ScoreRecord[] records = new ScoreRecord[scores.getLength()];
			for (int i = 0; i < records.length; i++) {
				Element e = (Element) scores.item(i);
				records[i] = new ScoreRecord(text(e, "name"), text(e, "value"), text(e, "country"));
			}
			objScore = records;
			Arrlen = records.length;
		} catch (Exception e) {
			System.out.println("Error in ReadXML :" + e);
			Arrlen = 0;
		}
	}

	private String text(Element e, String tag) {
		return e.getElementsByTagName(tag).item(0).getTextContent();
	}
}
