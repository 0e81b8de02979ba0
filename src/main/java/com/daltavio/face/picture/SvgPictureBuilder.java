/*
 * Turns SVG markup into an Android Picture by recording drawing calls. Both entry points parse
 * with dom4j. render then sizes the recording canvas and applies the viewBox scale and offset, and
 * drawChildren walks the elements, filling each supported shape with its fill colour and swapping
 * one given colour for another. parsePath tokenizes path data with TOKEN and replays the commands
 * onto a Path, tracking the current point and the subpath start. A bad number, viewBox, fill or
 * path string ends in a PictureException.
 */
package com.daltavio.face.picture;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * SVG转Picture：支持svg、g、rect、circle、ellipse、path、polygon及其fill颜色
 */
public class SvgPictureBuilder {

	/**
	 * Matches one supported command letter or one number with an optional sign, fraction and
	 * exponent; for example, "M10-5.5" yields M, 10 and -5.5. Letters such as A or S never match,
	 * so checkGap rejects them.
	 */
	private static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcQqZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

	private final Picture picture;

	private SvgPictureBuilder(Picture picture) {
		this.picture = picture;
	}

	/**
	 * 按SVG自身的宽高绘制
	 */
	public static SvgPictureBuilder parse(String svgText, int searchColor, int replaceColor) {
		// Passing 0 for width and height makes render use the SVG's own size. Only the Picture is
		// kept, and the bounds are discarded.
		return new SvgPictureBuilder(render(read(new InputSource(new StringReader(svgText))), searchColor, replaceColor, 0, 0).getPicture());
	}

	public Picture getPicture() {
		return picture;
	}

	/**
	 * 缩放到width x height绘制
	 */
	public static PictureInfo build(InputStream in, int searchColor, int replaceColor, int width, int height) {
		// Unlike parse, this returns the PictureInfo, whose bounds equal the requested width and
		// height.
		return render(read(new InputSource(in)), searchColor, replaceColor, width, height);
	}

	private static Document read(InputSource source) {
		try {
			return new SAXReader().read(source);
		} catch (DocumentException e) {
			throw new PictureException("bad svg", e);
		}
	}

	/**
	 * width或height为0时用svg的width/height（没有则用viewBox）
	 */
	private static PictureInfo render(Document doc, int searchColor, int replaceColor, int width, int height) {
		Element svg = doc.getRootElement();
		// Starts as origin 0,0 with the width and height attributes, or 0 when they are missing. A
		// viewBox replaces all four values.
		float[] box = {0, 0, number(svg, "width", 0), number(svg, "height", 0)};
		String viewBox = svg.attributeValue("viewBox");
		if (viewBox != null) {
			// Accepts spaces or commas, for example "0 0 24 24" or "0,0,24,24". Anything other
			// than four numbers throws.
			String[] v = viewBox.trim().split("[\\s,]+");
			if (v.length != 4) {
				throw new PictureException("bad viewBox: " + viewBox);
			}
			for (int i = 0; i < 4; i++) {
				box[i] = toFloat(v[i]);
			}
		}
		// Example: with no size argument, width="48" and viewBox "0 0 24 24" give w 48 and a scale
		// of 2. Without the width attribute, w falls back to 24 and the scale is 1.
		float w = width > 0 ? width : number(svg, "width", box[2]);
		float h = height > 0 ? height : number(svg, "height", box[3]);
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(Math.round(w), Math.round(h));
		// The scale is skipped when the viewBox width or height is 0, which avoids dividing by
		// zero.
		if (box[2] > 0 && box[3] > 0) {
			canvas.scale(w / box[2], h / box[3]);
		}
		// The translate comes after the scale, so the viewBox origin is measured in SVG units. For
		// example, viewBox "10 10 20 20" shifts the drawing by -10 before scaling.
		canvas.translate(-box[0], -box[1]);
		// One Paint is shared by all shapes, and only its colour changes.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The root fill defaults to black when the svg element sets none.
		drawChildren(canvas, paint, svg, svg.attributeValue("fill", "#000000"), searchColor, replaceColor);
		picture.endRecording();
		return new PictureInfo(picture, new RectF(0, 0, w, h));
	}

	/**
	 * fill从g继承；等于searchColor的fill换成replaceColor
	 */
	private static void drawChildren(Canvas canvas, Paint paint, Element parent, String fill, int searchColor, int replaceColor) {
		// Elements are drawn in document order, so later shapes paint over earlier ones. Element
		// names not handled here, such as text or defs, are skipped together with their children.
		// Attributes such as stroke or transform are not read.
		for (Object o : parent.elements()) {
			Element e = (Element) o;
			String name = e.getName();
			// A shape's own fill overrides the inherited one.
			String ownFill = e.attributeValue("fill", fill);
			if (name.equals("g")) {
				drawChildren(canvas, paint, e, ownFill, searchColor, replaceColor);
				continue;
			}
			Path path = new Path();
			if (name.equals("rect")) {
				float x = number(e, "x", 0), y = number(e, "y", 0);
				path.addRect(x, y, x + number(e, "width", 0), y + number(e, "height", 0), Path.Direction.CW);
			} else if (name.equals("circle")) {
				path.addCircle(number(e, "cx", 0), number(e, "cy", 0), number(e, "r", 0), Path.Direction.CW);
			} else if (name.equals("ellipse")) {
				float cx = number(e, "cx", 0), cy = number(e, "cy", 0), rx = number(e, "rx", 0), ry = number(e, "ry", 0);
				path.addOval(cx - rx, cy - ry, cx + rx, cy + ry, Path.Direction.CW);
			} else if (name.equals("path")) {
				path = parsePath(e.attributeValue("d", ""));
			} else if (name.equals("polygon")) {
				// Example: points "0,0 10,0 5,8" becomes "M0,0 10,0 5,8Z"; the pairs after the
				// first are read as lines.
				path = parsePath("M" + e.attributeValue("points", "") + "Z");
			} else {
				continue;
			}
			// This check comes after the path is built, so a shape with fill none and malformed
			// geometry still throws.
			if (ownFill.trim().equals("none")) {
				continue;
			}
			int color;
			try {
				color = Color.parseColor(ownFill.trim());
			} catch (IllegalArgumentException ex) {
				throw new PictureException("bad fill: " + ownFill, ex);
			}
			// The comparison uses the full ARGB int, so alpha must match too. For example,
			// "#000000" parses to opaque black and matches Color.BLACK.
			paint.setColor(color == searchColor ? replaceColor : color);
			canvas.drawPath(path, paint);
		}
	}

	private static float number(Element e, String attr, float def) {
		String value = e.attributeValue(attr);
		// Trims the value and strips only a trailing "px", so "12px" gives 12 and "50%" throws.
		return value == null ? def : toFloat(value.trim().replaceFirst("px$", ""));
	}

	private static float toFloat(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException ex) {
			throw new PictureException("bad number: " + s, ex);
		}
	}

	/**
	 * 解析SVG路径数据，支持M L H V C Q Z（大写绝对，小写相对）
	 */
	public static Path parsePath(String pathData) {
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(pathData);
		// end marks where the last token stopped, so each gap between tokens and the text after
		// the last token are checked.
		int end = 0;
		while (m.find()) {
			checkGap(pathData, end, m.start());
			tokens.add(m.group());
			end = m.end();
		}
		checkGap(pathData, end, pathData.length());

		Path path = new Path();
		// x and y are the current point; startX and startY are the start of the current subpath,
		// which Z returns to.
		float x = 0, y = 0, startX = 0, startY = 0;
		char cmd = 0;
		int i = 0;
		while (i < tokens.size()) {
			if (Character.isLetter(tokens.get(i).charAt(0))) {
				cmd = tokens.get(i++).charAt(0);
			} else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
				throw new PictureException("bad path data: " + pathData);
			}
			boolean rel = Character.isLowerCase(cmd);
			// The offsets are taken before the command moves the current point.
			float ox = rel ? x : 0, oy = rel ? y : 0;
			float[] n;
			switch (Character.toUpperCase(cmd)) {
				case 'Z':
					path.close();
					// After Z the current point is the subpath start, so a following relative
					// command is measured from there.
					x = startX;
					y = startY;
					break;
				case 'M':
					n = numbers(tokens, i, 2, pathData);
					i += 2;
					x = startX = ox + n[0];
					y = startY = oy + n[1];
					path.moveTo(x, y);
					// 后续坐标对按lineTo处理
					cmd = rel ? 'l' : 'L';
					break;
				case 'L':
					n = numbers(tokens, i, 2, pathData);
					i += 2;
					x = ox + n[0];
					y = oy + n[1];
					path.lineTo(x, y);
					break;
				case 'H':
					n = numbers(tokens, i, 1, pathData);
					i += 1;
					x = ox + n[0];
					path.lineTo(x, y);
					break;
				case 'V':
					n = numbers(tokens, i, 1, pathData);
					i += 1;
					y = oy + n[0];
					path.lineTo(x, y);
					break;
				case 'C':
					n = numbers(tokens, i, 6, pathData);
					i += 6;
					x = ox + n[4];
					y = oy + n[5];
					// ox and oy were captured before x and y changed, so both control points and
					// the end point are offset from the segment's start, as SVG requires.
					path.cubicTo(ox + n[0], oy + n[1], ox + n[2], oy + n[3], x, y);
					break;
				case 'Q':
					n = numbers(tokens, i, 4, pathData);
					i += 4;
					x = ox + n[2];
					y = oy + n[3];
					path.quadTo(ox + n[0], oy + n[1], x, y);
					break;
				default:
					throw new PictureException("bad path data: " + pathData);
			}
		}
		return path;
	}

	private static float[] numbers(List<String> tokens, int from, int count, String pathData) {
		float[] n = new float[count];
		for (int k = 0; k < count; k++) {
			// Fails if the input ends or a letter appears before count numbers have been read; "L
			// 1" is one example.
			if (from + k >= tokens.size() || Character.isLetter(tokens.get(from + k).charAt(0))) {
				throw new PictureException("bad path data: " + pathData);
			}
			n[k] = Float.parseFloat(tokens.get(from + k));
		}
		return n;
	}

	private static void checkGap(String pathData, int from, int to) {
		for (int k = from; k < to; k++) {
			char c = pathData.charAt(k);
			// Only commas and whitespace may separate tokens, so "5 5" passes and "5;5" throws.
			if (c != ',' && !Character.isWhitespace(c)) {
				throw new PictureException("bad path data: " + pathData);
			}
		}
	}
}
