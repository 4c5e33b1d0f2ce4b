/*
 * Parses boolean filter expressions over device attributes into an ANTLR 2 abstract syntax tree,
 * using one token of lookahead. expr hands off to orExpression, which chains andExpression results
 * under OR roots. andExpression chains tagExpression results under AND roots in the same way, so
 * AND binds tighter than OR and both are left-associative. tagExpression reads either an attribute
 * keyword followed by one or more comparison operators, each with a string atom, or a
 * parenthesised expr. Every rule hands its subtree back through the inherited returnAST field, and
 * the caller must read that field right after the call, before invoking another rule.
 */
package com.obmenix.varlib.model.devices;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;

/**
 * Implements the token type interface so the rules can name token types such as OR and
 * STRING_LITERAL without qualification.
 */
public class DeviceExpressionParser extends LLkParser implements DeviceExpressionParserTokenTypes {

    /**
     * Builds a parser with k tokens of lookahead over a buffered token source; every grammar
     * decision below tests only LA(1), and the public constructors pass 1. tokenNames is set so
     * error messages print readable names. The AST factory is created after
     * buildTokenTypeASTClassMap because it is handed that map.
     */
    protected DeviceExpressionParser(TokenBuffer tokenBuf, int k) {
        super(tokenBuf, k);
        tokenNames = _tokenNames;
        buildTokenTypeASTClassMap();
        astFactory = new ASTFactory(getTokenTypeToASTClassMap());
    }

    public DeviceExpressionParser(TokenBuffer tokenBuf) {
        this(tokenBuf, 1);
    }

    /**
     * Same setup as the TokenBuffer constructor, but reads directly from a TokenStream.
     */
    protected DeviceExpressionParser(TokenStream lexer, int k) {
        super(lexer, k);
        tokenNames = _tokenNames;
        buildTokenTypeASTClassMap();
        astFactory = new ASTFactory(getTokenTypeToASTClassMap());
    }

    public DeviceExpressionParser(TokenStream lexer) {
        this(lexer, 1);
    }

    /**
     * Shares input state with another parser and always uses one token of lookahead.
     */
    public DeviceExpressionParser(ParserSharedInputState state) {
        super(state, 1);
        tokenNames = _tokenNames;
        buildTokenTypeASTClassMap();
        astFactory = new ASTFactory(getTokenTypeToASTClassMap());
    }

    /**
     * Entry rule: the orExpression tree is the only child added to a fresh ASTPair, so it becomes
     * the result unchanged. EOF is not matched, so parsing stops at the first token that cannot
     * continue an OR chain, and that token stays unread in the stream.
     */
    public final void expr() throws RecognitionException, TokenStreamException {
        
        // Cleared first so that a failure inside the rule does not leave an earlier rule's tree in
        // returnAST.
        returnAST = null;
        ASTPair currentAST = new ASTPair();
        AST expr_AST = null;
        
        orExpression();
        astFactory.addASTChild(currentAST, returnAST);
        expr_AST = currentAST.root;
        returnAST = expr_AST;
    }

    /**
     * Reads andExpression (OR andExpression)* and builds a left-leaning tree. For a OR b OR c, the
     * first OR becomes root over a and b is added, giving OR(a, b). The second OR is then made
     * root over that subtree, giving OR(OR(a, b), c).
     */
    public final void orExpression() throws RecognitionException, TokenStreamException {
        
        returnAST = null;
        ASTPair currentAST = new ASTPair();
        AST orExpression_AST = null;
        
        andExpression();
        astFactory.addASTChild(currentAST, returnAST);
        {
            // Loops while the next token is OR; any other token ends the chain without being
            // consumed.
            while (LA(1) == OR) {
                AST tmp2_AST = null;
                // The OR node is created from LT(1) before match consumes the token, and
                // makeASTRoot puts everything parsed so far under it as its first child.
                tmp2_AST = astFactory.create(LT(1));
                astFactory.makeASTRoot(currentAST, tmp2_AST);
                match(OR);
                andExpression();
                // returnAST is read right after andExpression returns, before another rule call
                // can overwrite it.
                astFactory.addASTChild(currentAST, returnAST);
            }
        }
        orExpression_AST = currentAST.root;
        returnAST = orExpression_AST;
    }

    /**
     * Same shape as orExpression one level down, so a OR b AND c groups b and c first and gives
     * OR(a, AND(b, c)).
     */
    public final void andExpression() throws RecognitionException, TokenStreamException {
        
        returnAST = null;
        ASTPair currentAST = new ASTPair();
        AST andExpression_AST = null;
        
        tagExpression();
        astFactory.addASTChild(currentAST, returnAST);
        {
            while (LA(1) == AND) {
                AST tmp3_AST = null;
                tmp3_AST = astFactory.create(LT(1));
                astFactory.makeASTRoot(currentAST, tmp3_AST);
                match(AND);
                tagExpression();
                astFactory.addASTChild(currentAST, returnAST);
            }
        }
        andExpression_AST = currentAST.root;
        returnAST = andExpression_AST;
    }

    /**
     * Parses one condition. HOSTNAME, IP, MODEL and TYPE stand alone, LOCATION and SLOT take a
     * string key in braces, and LPAREN opens a nested expr. Each keyword branch then requires at
     * least one operator and atom pair.
     */
    public final void tagExpression() throws RecognitionException, TokenStreamException {
        
        returnAST = null;
        ASTPair currentAST = new ASTPair();
        AST tagExpression_AST = null;
        
        // The branch is chosen on a single token; a bare string literal or an operator at this
        // point falls to the default and raises NoViableAltException.
        switch (LA(1)) {
        case HOSTNAME:
        {
            AST tmp4_AST = null;
            tmp4_AST = astFactory.create(LT(1));
            // The keyword node is added as a plain child so that the operator which follows can
            // become its parent.
            astFactory.addASTChild(currentAST, tmp4_AST);
            match(HOSTNAME);
            {
                int _cnt6 = 0;
                _loop6:
                do {
                    // The operator test relies on EQUAL, NOT_EQUAL, LIKE and NOT_LIKE having the
                    // consecutive type numbers 7 to 10, so the inner default cannot be reached
                    // from this check.
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp6_AST = null;
                            tmp6_AST = astFactory.create(LT(1));
                            // Each operator is made root over what has been built so far, and the
                            // atom after it becomes the next child. HOSTNAME = 'a' gives
                            // EQUAL(HOSTNAME, 'a'), and a further LIKE 'b' wraps that into
                            // LIKE(EQUAL(HOSTNAME, 'a'), 'b').
                            astFactory.makeASTRoot(currentAST, tmp6_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp7_AST = null;
                            tmp7_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp7_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp8_AST = null;
                            tmp8_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp8_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp9_AST = null;
                            tmp9_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp9_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        // _cnt6 counts completed pairs, so the loop exits normally only after at
                        // least one. A keyword with no operator throws NoViableAltException on the
                        // token that follows it.
                        if (_cnt6 >= 1) { break _loop6; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt6++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        // IP uses the same operator loop as HOSTNAME.
        case IP:
        {
            AST tmp10_AST = null;
            tmp10_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp10_AST);
            match(IP);
            {
                int _cnt17 = 0;
                _loop17:
                do {
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp12_AST = null;
                            tmp12_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp12_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp13_AST = null;
                            tmp13_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp13_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp14_AST = null;
                            tmp14_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp14_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp15_AST = null;
                            tmp15_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp15_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        if (_cnt17 >= 1) { break _loop17; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt17++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        // LOCATION takes a key between braces before its operator pairs.
        case LOCATION:
        {
            AST tmp16_AST = null;
            tmp16_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp16_AST);
            match(LOCATION);
            // The braces are matched but produce no nodes. The key string is added as a sibling of
            // LOCATION, so LOCATION {'k'} = 'v' yields EQUAL(LOCATION, 'k', 'v') with three
            // children.
            match(LBRACE);
            AST tmp18_AST = null;
            tmp18_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp18_AST);
            match(STRING_LITERAL);
            match(RBRACE);
            {
                int _cnt31 = 0;
                _loop31:
                do {
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp21_AST = null;
                            tmp21_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp21_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp22_AST = null;
                            tmp22_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp22_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp23_AST = null;
                            tmp23_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp23_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp24_AST = null;
                            tmp24_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp24_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        if (_cnt31 >= 1) { break _loop31; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt31++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        // MODEL works like HOSTNAME and IP: it has no key, followed by one or more operator and
        // atom pairs.
        case MODEL:
        {
            AST tmp25_AST = null;
            tmp25_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp25_AST);
            match(MODEL);
            {
                int _cnt43 = 0;
                _loop43:
                do {
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp27_AST = null;
                            tmp27_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp27_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp28_AST = null;
                            tmp28_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp28_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp29_AST = null;
                            tmp29_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp29_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp30_AST = null;
                            tmp30_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp30_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        if (_cnt43 >= 1) { break _loop43; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt43++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        case SLOT:
        {
            AST tmp31_AST = null;
            tmp31_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp31_AST);
            match(SLOT);
            // SLOT follows the LOCATION pattern, so its trees also carry the braced key as an
            // extra child between the keyword and the compared value.
            match(LBRACE);
            AST tmp33_AST = null;
            tmp33_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp33_AST);
            match(STRING_LITERAL);
            match(RBRACE);
            {
                int _cnt56 = 0;
                _loop56:
                do {
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp36_AST = null;
                            tmp36_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp36_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp37_AST = null;
                            tmp37_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp37_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp38_AST = null;
                            tmp38_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp38_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp39_AST = null;
                            tmp39_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp39_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        if (_cnt56 >= 1) { break _loop56; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt56++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        // TYPE uses the same keyword-only form as HOSTNAME.
        case TYPE:
        {
            AST tmp40_AST = null;
            tmp40_AST = astFactory.create(LT(1));
            astFactory.addASTChild(currentAST, tmp40_AST);
            match(TYPE);
            {
                int _cnt69 = 0;
                _loop69:
                do {
                    if (LA(1) >= EQUAL && LA(1) <= NOT_LIKE) {
                        switch (LA(1)) {
                        case EQUAL:
                        {
                            AST tmp42_AST = null;
                            tmp42_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp42_AST);
                            match(EQUAL);
                            break;
                        }
                        case NOT_EQUAL:
                        {
                            AST tmp43_AST = null;
                            tmp43_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp43_AST);
                            match(NOT_EQUAL);
                            break;
                        }
                        case LIKE:
                        {
                            AST tmp44_AST = null;
                            tmp44_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp44_AST);
                            match(LIKE);
                            break;
                        }
                        case NOT_LIKE:
                        {
                            AST tmp45_AST = null;
                            tmp45_AST = astFactory.create(LT(1));
                            astFactory.makeASTRoot(currentAST, tmp45_AST);
                            match(NOT_LIKE);
                            break;
                        }
                        default:
                        {
                            throw new NoViableAltException(LT(1), getFilename());
                        }
                        }
                        atom();
                        astFactory.addASTChild(currentAST, returnAST);
                    }
                    else {
                        if (_cnt69 >= 1) { break _loop69; } else {throw new NoViableAltException(LT(1), getFilename());}
                    }
                    
                    _cnt69++;
                } while (true);
            }
            tagExpression_AST = currentAST.root;
            break;
        }
        case LPAREN:
        {
            // Parentheses only group and produce no nodes. The nested expr tree is added as the
            // sole child of a fresh ASTPair, so it is returned as is. Because the nested parse
            // starts again from orExpression, OR is allowed inside the parentheses.
            match(LPAREN);
            expr();
            astFactory.addASTChild(currentAST, returnAST);
            // If the nested expr stops before a closing parenthesis, this match throws a
            // RecognitionException.
            match(RPAREN);
            tagExpression_AST = currentAST.root;
            break;
        }
        default:
        {
            throw new NoViableAltException(LT(1), getFilename());
        }
        }
        returnAST = tagExpression_AST;
    }

    /**
     * Accepts only a STRING_LITERAL and returns it as a one-node tree. Any other token makes match
     * throw, and the error text uses that token's display name from _tokenNames.
     */
    public final void atom() throws RecognitionException, TokenStreamException {
        
        returnAST = null;
        ASTPair currentAST = new ASTPair();
        AST atom_AST = null;
        AST tmp46_AST = null;
        
        // The node is created from LT(1) before match consumes the token, because afterwards LT(1)
        // would be the next token.
        tmp46_AST = astFactory.create(LT(1));
        astFactory.addASTChild(currentAST, tmp46_AST);
        match(STRING_LITERAL);
        atom_AST = currentAST.root;
        returnAST = atom_AST;
    }

    /**
     * Display names indexed by token type number, in the same order as
     * DeviceExpressionParserTokenTypes; entries 0 and 2 fill numbers that have no constant.
     * STRING_LITERAL at index 14 is shown as a hint sentence, so error messages that name it
     * remind the user about quoting.
     */
    public static final String[] _tokenNames = {
        "<0>",
        "EOF",
        "<2>",
        "NULL_TREE_LOOKAHEAD",
        "OR",
        "AND",
        "HOSTNAME",
        "EQUAL",
        "NOT_EQUAL",
        "LIKE",
        "NOT_LIKE",
        "IP",
        "LOCATION",
        "LBRACE",
        "a string literal, did you forget single quotes?",
        "RBRACE",
        "MODEL",
        "SLOT",
        "TYPE",
        "LPAREN",
        "RPAREN",
        "WS",
        "ESC"
    };

    /**
     * A null map gives the ASTFactory no per-token node classes, so every node is built with the
     * factory's default class. Each constructor calls this before it creates the factory.
     */
    protected void buildTokenTypeASTClassMap() {
        tokenTypeToASTClassMap = null;
    }

}
