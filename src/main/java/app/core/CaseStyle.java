package app.core;

public enum CaseStyle {
    CamelCase,
    PascalCase,
    SnakeCase,
    KebabCase;

    /**
     * Convert the given camel or pascal case identifier to this style
     * @param original The original identifier
     * @return The new identifier, or original if no conversion needed
     */
    public String convert(String original) {
        // Only ASCII A to Z count as upper case; every other character passes through unchanged.
        switch (this) {
            case SnakeCase: {
                // Example: "fooBar" gives "foo_bar". Each capital splits on its own, so "myID"
                // gives "my_i_d". A leading capital gets no separator.
                StringBuilder result = new StringBuilder();

                for (int i = 0; i < original.length(); i++) {
                    char c = original.charAt(i);
                    if ('A' <= c && c <= 'Z') {
                        // Append an underscore if it's not the first character (1);
                        // always append the lowercase version of the upper-case letter (2)
                        if (i > 0)
                            result.append('_');
                        c = (char)(c + 32);
                    }

                    result.append(c);
                }

                return result.toString();
            }

            case KebabCase: {
                StringBuilder result = new StringBuilder();

                for (int i = 0; i < original.length(); i++) {
                    char c = original.charAt(i);
                    if ('A' <= c && c <= 'Z') {
                        // Append a hyphen if it's not the first character (1);
                        // always append the lowercase version of the upper-case letter (2)
                        if (i > 0)
                            result.append('-');
                        c = (char)(c + 32);
                    }

                    result.append(c);
                }

                return result.toString();
            }

            case PascalCase: {
                // An empty original makes charAt(0) throw StringIndexOutOfBoundsException, here
                // and in CamelCase.
                char c = original.charAt(0);
                if ('a' <= c && c <= 'z') {
                    // Subtracting 32 maps ASCII a-z to A-Z. Only the first character changes.
                    char head = (char)(c - 32);
                    char[] cOriginal = original.toCharArray();
                    cOriginal[0] = head;
                    return new String(cOriginal);
                } else {
                    return original;
                }
            }

            case CamelCase: {
                char c = original.charAt(0);
                if ('A' <= c && c <= 'Z') {
                    return (char)(c + 32) + original.substring(1);
                } else {
                    return original;
                }
            }

            default: {
                return original;
            }
        }
    }
}
