/*
 * Turns characters from a Reader into ANTLR tokens one at a time, keeping a single character of
 * lookahead so a word can end without consuming what follows it. nextToken skips white space, then
 * picks the token by its first character: a fixed operator, a quoted string read by readString, or
 * a run of letters looked up by keyword. NOT is accepted only when the next word is LIKE, and the
 * two come back as one NOT_LIKE token. Read failures and bad input both surface as
 * TokenStreamException.
 */
package com.obmenix.varlib.model.devices;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits a device expression into the tokens of {@link DeviceExpressionParserTokenTypes}.
 * Keywords are matched without regard to case: <code>hostname ip model type location slot</code>,
 * <code>AND OR LIKE</code> and <code>NOT LIKE</code>; the operators are <code>= != { } ( )</code>.
 * A string is single-quoted, a backslash takes the next character as it is, and the token text is
 * the content without the quotes. White space between tokens is skipped. For example
 * <code>model LIKE 'Rack.*' AND location{'floor'} = '2'</code>.
 */
public class DeviceExpressionLexer implements TokenStream, DeviceExpressionParserTokenTypes {

    /**
     * The two arrays are parallel: the type at each index belongs to the word at the same index,
     * which is how NOT maps to NOT_LIKE. Reordering one array without the other changes which
     * token a word yields.
     */
    private static final String[] KEYWORDS = {"OR", "AND", "HOSTNAME", "LIKE", "IP", "LOCATION", "MODEL", "SLOT", "TYPE", "NOT"};
    private static final int[] KEYWORD_TYPES = {OR, AND, HOSTNAME, LIKE, IP, LOCATION, MODEL, SLOT, TYPE, NOT_LIKE};

    private final Reader _input;
    /**
     * The lookahead: -2 means nothing held, -1 is end of input as Reader.read reports it, and any
     * other value is a character not yet consumed.
     */
    private int _next;

    public DeviceExpressionLexer(Reader input) {
        _input = input;
        _next = -2;
    }

    /**
     * Reads from the input only when nothing is held, so repeated calls return the same character.
     */
    private int peek() throws IOException {
        if (_next == -2) {
            _next = _input.read();
        }
        return _next;
    }

    /**
     * Clearing the lookahead consumes the character, so the next peek reads a new one.
     */
    private int read() throws IOException {
        int c = peek();
        _next = -2;
        return c;
    }

    private void skipWhiteSpace() throws IOException {
        while (peek() != -1 && Character.isWhitespace(peek())) {
            read();
        }
    }

    @Override
    public Token nextToken() throws TokenStreamException {
        try {
            skipWhiteSpace();
            int c = read();
            switch (c) {
                // End of input yields the EOF token, whose text is null.
                case -1: return new CommonToken(Token.EOF_TYPE, null);
                case '=': return new CommonToken(EQUAL, "=");
                case '{': return new CommonToken(LBRACE, "{");
                case '}': return new CommonToken(RBRACE, "}");
                case '(': return new CommonToken(LPAREN, "(");
                case ')': return new CommonToken(RPAREN, ")");
                case '!':
                    // A lone '!' or one followed by any other character fails, and the character
                    // after it is consumed either way.
                    if (read() == '=') {
                        return new CommonToken(NOT_EQUAL, "!=");
                    }
                    throw new TokenStreamException("Expected '=' after '!'");
                case '\'': return new CommonToken(STRING_LITERAL, readString());
                default:
                    // A word is letters only, so 'slot2' splits: the word slot, then '2' fails as
                    // an unexpected character.
                    if (Character.isLetter(c)) {
                        return keyword(readWord(c));
                    }
                    throw new TokenStreamException("Unexpected character: " + (char) c);
            }
        } catch (IOException e) {
            throw new TokenStreamException(e.getMessage());
        }
    }

    private String readString() throws IOException, TokenStreamException {
        StringBuilder text = new StringBuilder();
        // Reads up to the closing quote; a backslash makes the next character literal, so 'it\'s'
        // yields it's. The end check comes after the escape, so a trailing backslash also fails as
        // unterminated.
        for (int c = read(); c != '\''; c = read()) {
            if (c == '\\') {
                c = read();
            }
            if (c == -1) {
                throw new TokenStreamException("Unterminated string literal");
            }
            text.append((char) c);
        }
        return text.toString();
    }

    private String readWord(int first) throws IOException {
        StringBuilder word = new StringBuilder().append((char) first);
        // peek leaves the first non-letter in place for the next token.
        while (peek() != -1 && Character.isLetter(peek())) {
            word.append((char) read());
        }
        return word.toString();
    }

    private Token keyword(String word) throws IOException, TokenStreamException {
        for (int i = 0; i < KEYWORDS.length; i++) {
            if (KEYWORDS[i].equalsIgnoreCase(word)) {
                // For NOT, the next word is read as well; at end of input the empty string fails
                // the LIKE test instead of -1 being read as a character. The text joins both words
                // with one space, so 'not   Like' yields "not Like".
                if (KEYWORD_TYPES[i] == NOT_LIKE) {
                    skipWhiteSpace();
                    String next = peek() == -1 ? "" : readWord(read());
                    if (!"LIKE".equalsIgnoreCase(next)) {
                        throw new TokenStreamException("Expected LIKE after NOT");
                    }
                    return new CommonToken(NOT_LIKE, word + " " + next);
                }
                return new CommonToken(KEYWORD_TYPES[i], word);
            }
        }
        // Any other run of letters, such as 'name', ends the stream with an error rather than
        // producing an identifier.
        throw new TokenStreamException("Unknown keyword: " + word);
    }
}
