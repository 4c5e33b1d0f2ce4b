/*
 * Token type numbers that the device expression parser matches on and uses as indexes into its
 * _tokenNames array.
 */
package com.obmenix.varlib.model.devices;

public interface DeviceExpressionParserTokenTypes {
    
    int EOF = 1;
    int NULL_TREE_LOOKAHEAD = 3;
    int OR = 4;
    int AND = 5;
    int HOSTNAME = 6;
    /**
     * EQUAL through NOT_LIKE must stay consecutive for the parser's operator range check.
     */
    int EQUAL = 7;
    int NOT_EQUAL = 8;
    int LIKE = 9;
    int NOT_LIKE = 10;
    int IP = 11;
    int LOCATION = 12;
    int LBRACE = 13;
    int STRING_LITERAL = 14;
    int RBRACE = 15;
    int MODEL = 16;
    int SLOT = 17;
    int TYPE = 18;
    int LPAREN = 19;
    int RPAREN = 20;
    int WS = 21;
    int ESC = 22;
}
