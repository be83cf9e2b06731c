package com.dalrator.sdk.tools.merchant;

/**
 * Splits text into chunks separated by a header, which is the text up to and
 * including the first "----" found after the first four characters.
 */
public class DelimitedReader {

  String delimiter = "----";

  String separator;

  String text;

  int position = 0;

  public DelimitedReader(String text) {
    this.text = text;
    this.separator = readHeader(text);
    position = 0;
  }

  private String readHeader(String text) {
    // The search starts at index 4 so the header's own leading "----" is skipped. For
    // "----ab----{...}" the next "----" is at 6, so the separator is "----ab----".
    return text.substring(0, text.indexOf(delimiter, delimiter.length())
        + delimiter.length());
  }

  public String next() {
    if (separator == null)
      return "";
    // A chunk runs from just after the current separator to the next one. The last chunk runs to
    // the end of the text.
    int index = text.indexOf(separator, position + separator.length());
    String str = null;
    if (index == -1) {
      str = text.substring(position + separator.length(), text.length());
      position = text.length();
    } else {
      str = text.substring(position + separator.length(), index);
      position = index;
    }
    return str;
  }

  public boolean hasNext() {
    return position + separator.length() < text.length();
  }

}
