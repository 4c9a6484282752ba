/*
 * Carries a shape's id, owning sheet, optional text, property map and anchor mode. copy() builds a
 * new shape with its own TextContent and property map but the same id, sheet and anchor mode, so a
 * caller placing the copy elsewhere sets its id and sheet afterwards.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.TextContent;

import java.util.HashMap;
import java.util.Map;

/**
 * A shape drawn on a sheet, with its text, its properties and the way it follows its anchor.
 */
public class DrawingShape {
    private int id;
    private Sheet sheet;
    private TextContent textData;
    private Map<Object, Object> properties = new HashMap<Object, Object>();
    private int anchorMode;

    public DrawingShape(TextContent textData) {
        this.textData = textData;
    }

    /**
     * @return a copy with its own text, if it has any, and properties, which keeps the id until it
     *         is given another.
     */
    public DrawingShape copy() {
        TextContent text = null;
        if (textData != null) {
            text = new TextContent(textData.getString());
            // The runs array is passed on as it is, so original and copy share it until
            // setFormatRuns gives one of them a new array.
            text.setFormatRuns(textData.getFormatRuns());
        }
        DrawingShape shape = new DrawingShape(text);
        shape.id = id;
        shape.sheet = sheet;
        // putAll copies the entries, so a later setProperty on either shape does not reach the
        // other; the keys and values themselves are shared.
        shape.properties.putAll(properties);
        shape.anchorMode = anchorMode;
        return shape;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public TextContent getTextData() {
        return textData;
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public void setAnchorMode(int anchorMode) {
        this.anchorMode = anchorMode;
    }
}
