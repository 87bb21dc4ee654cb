package galtetro.treecollage.activities.text.models;

import galtetro.treecollage.activities.text.views.EditableTextView;

/** A text on the collage: its view id, its view and its text. */
public class TextItem {
    private final int id;
    private final EditableTextView textView;
    private final String text;

    public TextItem(int id, EditableTextView textView, String text) {
        this.id = id;
        this.textView = textView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public EditableTextView getTextView() {
        return textView;
    }

    public String getText() {
        return text;
    }
}
