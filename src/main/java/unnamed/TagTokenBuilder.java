package unnamed;

public abstract class TagTokenBuilder extends TypedEntry {
    public AttributeList tags;
    public String text;
    public boolean flagged = false;
    public boolean emptyValue = false;
    public final TokenBuffer textBuffer = new TokenBuffer(14);
    public final TokenBuffer tagBuffer = new TokenBuffer(14);
    public final TokenBuffer valueBuffer = new TokenBuffer(14);

    public TagTokenBuilder(int state, XmlParserState parserState) {
        super(state);
    }

    @Override
    public void process() {
        reset();
    }

    public final void appendChar(char input, int size, int totalSize) {
        valueBuffer.appendChar(input);
    }

    public final void appendCodePoints(int[] values, int start, int end) {
        for (int value : values) {
            TokenBuffer buffer = valueBuffer;
            StringBuilder stringBuilder = (StringBuilder) buffer.builder;
            if (stringBuilder != null) {
                stringBuilder.appendCodePoint(value);
            } else if (buffer.text == null) {
                buffer.text = String.valueOf(Character.toChars(value));
            } else {
                StringBuilder sb = BuilderPool.borrowBuilder();
                buffer.builder = sb;
                sb.append((String) buffer.text);
                buffer.text = null;
                ((StringBuilder) buffer.builder).appendCodePoint(value);

            }
        }
    }

    public final void setText(String text) {

        var newText = text.replace('\u0000', '\uFFFD');
        textBuffer.appendString(newText);
        this.text = PlayerUtils.normalizeText(textBuffer.getText());
    }

    public final void setTextDirect(String text) {
        this.textBuffer.reset();
        this.textBuffer.text = text;
        this.text = PlayerUtils.normalizeText(this.textBuffer.getText());
    }

    public final void flushTag() {
        if (this.tags == null) {
            this.tags = new AttributeList();
        }

        var tagBufferText = this.tagBuffer.hasText();
        var valueBufferText = this.valueBuffer.hasText();

        if (tagBufferText) {
            // Tags beyond the cap are dropped
            if (this.tags.size() < 512) {
                var tagBufferName = this.tagBuffer.getText().trim();
                if (!tagBufferName.isEmpty()) {
                    String tagValue = valueBufferText ? this.valueBuffer.getText() :
                            emptyValue ? "" : null;

                    this.tags.add(tagBufferName, tagValue);
                }
            }
        }

        this.tagBuffer.reset();
        this.valueBuffer.reset();
        this.emptyValue = false;
    }

    public final String requireText() {
        var value = this.text;
        if (value == null || value.isEmpty()) {
            throw new PreconditionError("Must be false");
        } else {
            return this.text;
        }
    }

    public TagTokenBuilder reset() {
        position = -1;
        previous = -1;
        textBuffer.reset();
        text = null;
        flagged = false;
        tags = null;
        tagBuffer.reset();
        valueBuffer.reset();
        emptyValue = false;
        return this;
    }

    public final String peekText() {
        String text = this.textBuffer.getText();
        if (text.isEmpty()) {
            return "[unset]";
        }

        return text;
    }
}
