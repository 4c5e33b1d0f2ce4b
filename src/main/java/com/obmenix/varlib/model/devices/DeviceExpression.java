package com.obmenix.varlib.model.devices;

import antlr.RecognitionException;
import antlr.TokenStreamException;
import antlr.collections.AST;

import java.io.StringReader;

/**
 * A device expression, parsed with {@link DeviceExpressionLexer} and
 * {@link DeviceExpressionParser}.
 */
public class DeviceExpression
{

    /**
     * Validate a device expression. It throws an exception if the expression was not valid.
     */
    public static void validate(String deviceExpression) throws DeviceExpressionException
    {
        // Parses only for its exceptions; the resulting tree is discarded.
        parse(deviceExpression);
    }

    /** Constructs a device expression given the string used for the expression. */
    public DeviceExpression(String value)
    {
        // Only null and empty strings are rejected here; syntax is not checked, so parse() can
        // still throw later.
        if (value == null || value.length() == 0)
        {
            throw new IllegalArgumentException(
                        "DeviceExpression cannot be null or zero length: " + value);
        }
        _value = value;
        return;
    } // DeviceExpression(String)

    /** This returns simply the string used to create the object. */
    public String getValue()
    {
        return _value;
    } // getValue()

    public AST parse() throws DeviceExpressionException
    {
        return parse(getValue());
    } // parse()

    public static AST parse(String exp) throws DeviceExpressionException
    {
        AST ast = null;
        try
        {
            DeviceExpressionLexer  lexer  = new DeviceExpressionLexer(new StringReader(exp));
            DeviceExpressionParser parser = new DeviceExpressionParser(lexer);
            // Runs the expr rule; getAST() then returns the tree built by that rule.
            parser.expr();
            ast = parser.getAST();
        }
        catch (RecognitionException ex)
        {
            // Lexer and parser failures are both wrapped with the expression text and the original
            // cause.
            throw new DeviceExpressionException("Error parsing device expression: " + exp, ex);
        }
        catch (TokenStreamException ex)
        {
            throw new DeviceExpressionException("Error parsing device expression: " + exp, ex);
        }
        return ast;
    } // parse(String)

    /** Used internally to store the device expression. */
    private final String _value;

} // class DeviceExpression
