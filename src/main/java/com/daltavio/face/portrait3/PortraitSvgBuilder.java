/*
 * Builds SVG documents for animal portraits from a raw XML data resource. init must run first: it
 * parses the resource, then builds a background document, a bubble document and one document per
 * animal. Each part's group in these documents holds copies of the elements the part's current
 * resName points to. applyToOriginal, applyToCurrent and getAnimalDocumentWithParts refill single
 * groups in place, so these documents are long-lived state shared by every caller. Fill values
 * that hold the hair or skin placeholder are swapped for the colours in HAIR_COLOR and SKIN_COLOR
 * at copy time. setText splits caption text into at most three lines.
 */
package com.daltavio.face.portrait3;

import android.content.Context;

import com.daltavio.face.R;
import com.daltavio.face.avatar.AvatarPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultDocument;
import org.dom4j.tree.DefaultElement;

/**
 * 动物靓照资源装载
 * 此过程需要一定的资源消耗
 */

public class PortraitSvgBuilder {

	private static final PortraitSvgBuilder INSTANCE = new PortraitSvgBuilder();

	/**
	 * Holds only the BACKGROUND group, and applyToOriginal changes it in place.
	 */
	private Document originalDocument = null;
	private Document dogDocument = null;
	private Document catDocument = null;
	private Document pigDocument = null;
	private Document pandaDocument = null;
	private Document rabbitDocument = null;
	private Document alpacaDocument = null;// 羊驼
	/**
	 * Root of the parsed data resource. Every copyPartInto looks parts up under it, so
	 * readSvgSource must set it before any document is built.
	 */
	private Element rootElement = null;
	private Document currentDocument = null;


	/**
	 * A single list that setText refills. getTextLines returns this same instance, so holders of
	 * it see later changes.
	 */
	private List<String> textLines = new ArrayList<>(3);

	private PortraitSvgBuilder() {
	}


	public static PortraitSvgBuilder getInstance() {
		return INSTANCE;
	}

	/**
	 * 建立模板SVG文档
	 */
	public void init(Context context) {
		// The order matters: both build steps read rootElement, which readSvgSource sets.
		readSvgSource(context);
		buildOriginalDocument();
		buildAnimalDocuments();
	}

	private void readSvgSource(Context context) {
		SAXReader reader = new SAXReader();
		InputStream dataInput = context.getResources().openRawResource(R.raw.data);
		// On a parse or IO error the exception is only printed and rootElement is not assigned,
		// and the build steps still run after this.
		try {
			Document dataDoc = reader.read(dataInput);
			rootElement = dataDoc.getRootElement();
			dataInput.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建空白文档
	 */
	private void buildOriginalDocument() {
		// Each call to createSvgRoot makes a new element, so the background and bubble documents
		// never share nodes.
		Element svgRoot = createSvgRoot();

		originalDocument = new DefaultDocument(svgRoot);
		//固定背景
		Element bg = createPartGroup(AvatarPart.BACKGROUND);
		svgRoot.add(bg);
		// The bubble has a document of its own, which applyToCurrent changes.
		currentDocument = new DefaultDocument(createSvgRoot());
		// The bubble group copies whatever resName BUBBLE holds at this moment.
		currentDocument.getRootElement().add(createPartGroup(AvatarPart.BUBBLE));
	}

	/**
	 * Sets each animal's body, eye, nose and mouth back to the resource named after that animal,
	 * and sets brow, hair and glasses to "show_no". This only changes AvatarPart names, so
	 * documents built earlier keep their content until those parts are applied again.
	 */
	public void resetDefaultParts() {
		//设置资源文件名称和显示文件保持一致
		AvatarPart.DOG_BODY.setResName("dog");
		AvatarPart.DOG_EYE.setResName("dogeye");
		AvatarPart.DOG_NOSE.setResName("dognose");
		AvatarPart.DOG_MOUTH.setResName("dogmouth");
		AvatarPart.DOG_BROW.setResName("show_no");
		AvatarPart.DOG_HAIR.setResName("show_no");
		AvatarPart.DOG_GLASSES.setResName("show_no");

		AvatarPart.CAT_BODY.setResName("cat");
		AvatarPart.CAT_EYE.setResName("cateye");
		AvatarPart.CAT_NOSE.setResName("catnose");
		AvatarPart.CAT_MOUTH.setResName("catmouth");
		AvatarPart.CAT_BROW.setResName("show_no");
		AvatarPart.CAT_HAIR.setResName("show_no");
		AvatarPart.CAT_GLASSES.setResName("show_no");

		AvatarPart.PIG_BODY.setResName("pig");
		AvatarPart.PIG_EYE.setResName("pigeye");
		AvatarPart.PIG_NOSE.setResName("pignose");
		AvatarPart.PIG_MOUTH.setResName("pigmouth");
		AvatarPart.PIG_BROW.setResName("show_no");
		AvatarPart.PIG_HAIR.setResName("show_no");
		AvatarPart.PIG_GLASSES.setResName("show_no");

		AvatarPart.PANDA_BODY.setResName("panda");
		AvatarPart.PANDA_EYE.setResName("pandaeye");
		AvatarPart.PANDA_NOSE.setResName("pandanose");
		AvatarPart.PANDA_MOUTH.setResName("pandamouth");
		AvatarPart.PANDA_BROW.setResName("show_no");
		AvatarPart.PANDA_HAIR.setResName("show_no");
		AvatarPart.PANDA_GLASSES.setResName("show_no");

		AvatarPart.RABBIT_BODY.setResName("rabbit");
		AvatarPart.RABBIT_EYE.setResName("rabbiteye");
		AvatarPart.RABBIT_NOSE.setResName("rabbitnose");
		AvatarPart.RABBIT_MOUTH.setResName("rabbitmouth");
		AvatarPart.RABBIT_BROW.setResName("show_no");
		AvatarPart.RABBIT_HAIR.setResName("show_no");
		AvatarPart.RABBIT_GLASSES.setResName("show_no");

		AvatarPart.ALPACA_BODY.setResName("alpaca");
		AvatarPart.ALPACA_EYE.setResName("alpacaeye");
		AvatarPart.ALPACA_NOSE.setResName("alpacanose");
		AvatarPart.ALPACA_MOUTH.setResName("alpacamouth");
		AvatarPart.ALPACA_BROW.setResName("show_no");
		AvatarPart.ALPACA_HAIR.setResName("show_no");
		AvatarPart.ALPACA_GLASSES.setResName("show_no");
	}

	/**
	 * Each animal gets its own root with seven groups in a fixed order: body, brow, eye, glasses,
	 * hair, mouth, nose. SVG paints later children on top, so the body is drawn first and the nose
	 * last.
	 */
	private void buildAnimalDocuments() {
		final Element dogRoot = createSvgRoot();
		dogDocument = new DefaultDocument(dogRoot);
		dogRoot.add(createPartGroup(AvatarPart.DOG_BODY));
		dogRoot.add(createPartGroup(AvatarPart.DOG_BROW));
		dogRoot.add(createPartGroup(AvatarPart.DOG_EYE));
		dogRoot.add(createPartGroup(AvatarPart.DOG_GLASSES));
		dogRoot.add(createPartGroup(AvatarPart.DOG_HAIR));
		dogRoot.add(createPartGroup(AvatarPart.DOG_MOUTH));
		dogRoot.add(createPartGroup(AvatarPart.DOG_NOSE));

		final Element catRoot = createSvgRoot();
		catDocument = new DefaultDocument(catRoot);
		catRoot.add(createPartGroup(AvatarPart.CAT_BODY));
		catRoot.add(createPartGroup(AvatarPart.CAT_BROW));
		catRoot.add(createPartGroup(AvatarPart.CAT_EYE));
		catRoot.add(createPartGroup(AvatarPart.CAT_GLASSES));
		catRoot.add(createPartGroup(AvatarPart.CAT_HAIR));
		catRoot.add(createPartGroup(AvatarPart.CAT_MOUTH));
		catRoot.add(createPartGroup(AvatarPart.CAT_NOSE));

		final Element pigRoot = createSvgRoot();
		pigDocument = new DefaultDocument(pigRoot);
		pigRoot.add(createPartGroup(AvatarPart.PIG_BODY));
		pigRoot.add(createPartGroup(AvatarPart.PIG_BROW));
		pigRoot.add(createPartGroup(AvatarPart.PIG_EYE));
		pigRoot.add(createPartGroup(AvatarPart.PIG_GLASSES));
		pigRoot.add(createPartGroup(AvatarPart.PIG_HAIR));
		pigRoot.add(createPartGroup(AvatarPart.PIG_MOUTH));
		pigRoot.add(createPartGroup(AvatarPart.PIG_NOSE));

		final Element pandaRoot = createSvgRoot();
		pandaDocument = new DefaultDocument(pandaRoot);
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_BODY));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_BROW));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_EYE));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_GLASSES));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_HAIR));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_MOUTH));
		pandaRoot.add(createPartGroup(AvatarPart.PANDA_NOSE));

		final Element rabbitRoot = createSvgRoot();
		rabbitDocument = new DefaultDocument(rabbitRoot);
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_BODY));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_BROW));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_EYE));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_GLASSES));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_HAIR));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_MOUTH));
		rabbitRoot.add(createPartGroup(AvatarPart.RABBIT_NOSE));

		final Element alpacaRoot = createSvgRoot();
		alpacaDocument = new DefaultDocument(alpacaRoot);
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_BODY));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_BROW));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_EYE));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_GLASSES));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_HAIR));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_MOUTH));
		alpacaRoot.add(createPartGroup(AvatarPart.ALPACA_NOSE));
	}

	/**
	 * Width, height and viewBox all use 720, so one user unit maps to one pixel. Every root gets
	 * the same id value.
	 */
	private Element createSvgRoot() {
		final Element svgRoot = new DefaultElement("svg");
		svgRoot.addAttribute("version", "1.1");
		svgRoot.addAttribute("id", "1");
		svgRoot.addAttribute("xmlns", "http://www.w3.org/2000/svg");
		svgRoot.addAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		svgRoot.addAttribute("x", "0px");
		svgRoot.addAttribute("y", "0px");
		svgRoot.addAttribute("width", "720px");
		svgRoot.addAttribute("height", "720px");
		svgRoot.addAttribute("viewBox", "0 0 720 720");
		svgRoot.addAttribute("enable-background", "new 0 0 720 720");
		svgRoot.addAttribute("xml:space", "preserve");
		return svgRoot;
	}

	private Element createPartGroup(AvatarPart part) {
		final Element gPart = new DefaultElement("g");
		// applyPart finds this group again through this attribute and the part's data name.
		gPart.addAttribute(idAttribute, part.getDataName());

		copyPartInto(gPart, part);

		return gPart;
	}

	/**
	 * elementByID in dom4j matches on an attribute with this name.
	 */
	private static final String idAttribute = "ID";

	/**
	 * Finds the child named by the part's data name under the data root, then the node in it whose
	 * ID equals the current resName. A copy of each of that node's child elements is appended to
	 * gPart, and the parsed source is left as it was.
	 */
	private void copyPartInto(Element gPart, AvatarPart part) {
		// The data root must have a child named by the part's data name. A resName with no
		// matching entry is handled below by leaving the group empty.
		Element partElement = rootElement
				.element(part.getDataName())
				.elementByID(part.getResName());
		if (partElement == null) {
			return;
		}
		@SuppressWarnings("unchecked")
		List<Element> partElements = partElement.elements();
		for (Element element : partElements) {
			// Copying keeps the parsed template unchanged, so the same source can be copied again
			// on later applyPart calls.
			final Element elementCopy = element.createCopy();
			// For example, a copied element whose fill equals HAIR_COLOR's data name gets
			// HAIR_COLOR's current resName instead, and any other fill stays as it is. Only these
			// direct children are checked, not their nested descendants.
			Attribute attribute = elementCopy.attribute("fill");
			if (attribute != null) {
				String value = attribute.getStringValue();
				if (AvatarPart.HAIR_COLOR.getDataName().equals(value)) {
					attribute.setValue(AvatarPart.HAIR_COLOR.getResName());
				} else if (AvatarPart.SKIN_COLOR.getDataName().equals(value)) {
					attribute.setValue(AvatarPart.SKIN_COLOR.getResName());
				}
			}
			gPart.add(elementCopy);
		}
	}

	private void applyParts(Document document, AvatarPart... parts) {
		for (AvatarPart part : parts) {
			applyPart(document, part);
		}
	}

	private void applyPart(Document document, AvatarPart part) {
		// A part with no group in this document, such as a dog part passed with the cat document,
		// leaves the document unchanged.
		Element targetPart = document.getRootElement().elementByID(part.getDataName());
		if (targetPart == null) {
			return;
		}
		targetPart.clearContent();
		// addAttribute replaces an existing value of the same name instead of adding a second one,
		// so the group can still be found by its ID after its content is cleared.
		targetPart.addAttribute(idAttribute, part.getDataName());

		copyPartInto(targetPart, part);
	}

	/**
	 * Picks the animal's document by drawable id, refills the given parts in it and returns that
	 * same shared instance, so anyone already holding it sees the change.
	 */
	public Document getAnimalDocumentWithParts(int type, AvatarPart... parts) {
		Document document = null;
		// Only the six animal drawable ids select a document. For any other type, document stays
		// null, and with an empty parts list the method returns null.
		switch (type) {
			case R.drawable.dog:
				document = dogDocument;
				break;
			case R.drawable.cat:
				document = catDocument;
				break;
			case R.drawable.pig:
				document = pigDocument;
				break;
			case R.drawable.panda:
				document = pandaDocument;
				break;
			case R.drawable.rabbit:
				document = rabbitDocument;
				break;
			case R.drawable.alpaca:
				document = alpacaDocument;
				break;
		}
		applyParts(document, parts);
		return document;
	}

	/**
	 * 获取动物对应document
	 */
	public Document getAnimalDocument(int type) {
		Document document = null;
		// Uses the same mapping as getAnimalDocumentWithParts but changes nothing, and any other
		// type returns null.
		switch (type) {
			case R.drawable.dog:
				document = dogDocument;
				break;
			case R.drawable.cat:
				document = catDocument;
				break;
			case R.drawable.pig:
				document = pigDocument;
				break;
			case R.drawable.panda:
				document = pandaDocument;
				break;
			case R.drawable.rabbit:
				document = rabbitDocument;
				break;
			case R.drawable.alpaca:
				document = alpacaDocument;
				break;
		}
		return document;
	}


	public Document applyToOriginal(AvatarPart part) {
		// A part whose group is not in the background document leaves it unchanged, and the same
		// shared instance is returned each time.
		applyPart(originalDocument, part);
		return originalDocument;
	}

	public Document applyToCurrent(AvatarPart part) {
		// Returns the shared bubble document, not a copy.
		applyPart(currentDocument, part);
		return currentDocument;
	}

	/**
	 * 获取文字信息
	 */
	public List<String> getTextLines() {
		return textLines;
	}

	/**
	 * 设置需要绘制的文字信息
	 */
	public void setText(String text) {
		// Null or empty text returns before the list is cleared, so the previous lines are kept.
		if (text == null || text.length() == 0) {
			return;
		}
		int length = text.length();
		textLines.clear();
		// Splits on UTF-16 char counts. For example, 12 chars give lines of 10 and 2, and 25 chars
		// give 10, 10 and 5. Everything past char 20 goes to the third line, however long it is.
		if (length <= 10) {
			textLines.add(text);
		} else if (length > 10 && length <= 20) {
			textLines.add(text.substring(0, 10));
			textLines.add(text.substring(10, length));
		} else {
			textLines.add(text.substring(0, 10));
			textLines.add(text.substring(10, 20));
			textLines.add(text.substring(20, length));
		}
	}

}
