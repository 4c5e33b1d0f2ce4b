/*
 * Decides whether a device satisfies a textual device expression. The expression is parsed into an
 * AST on the first evaluation, and that AST is cached for every later call. Evaluation walks the
 * tree recursively: AND and OR nodes combine their two children, and comparison nodes read one
 * device value and test it by string equality or regex search. An empty predicate, or a null
 * device, never matches.
 */
package com.obmenix.varlib.model.devices;

import antlr.collections.AST;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.Predicate;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obmenix.varlib.model.devices.DeviceExpressionParserTokenTypes.*;

public class DynamicDevicePredicate<T extends Device> implements Predicate<T>, Serializable {

  public DynamicDevicePredicate() {
    this(null);
  }

  public DynamicDevicePredicate(DeviceExpression expression) {
    _expression = expression;
  }

  public DeviceExpression getDeviceExpression() {
    return _expression;
  }

  public boolean isEmpty() {
    return _expression == null;
  }

  /**
   * The expression is parsed once and the AST stored in _ast, so later calls reuse the tree; a
   * parse failure surfaces as an unchecked Error rather than a false result.
   */
  public boolean evaluate(T device) {
    boolean rc = false;
    if (!(isEmpty() || device == null)) {
      if (_ast.get() == null) {
        try {
          _ast.set(_expression.parse());
        } catch (DeviceExpressionException e) {
          throw new Error("Dynamic device predicate expression is invalid", e);
        }
      }

      rc = evaluate(device, _ast.get());
    }

    return rc;
  }

  // Token types of the parsed expression: EQUAL/NOT_EQUAL, LIKE/NOT_LIKE (regex match/no match),
  // AND, OR.
  private boolean evaluate(Device device, AST parent) {
    int op = parent.getType();

    boolean rc = false;
    AST left = parent.getFirstChild();

    if (op == EQUAL || op == NOT_EQUAL || op == LIKE || op == NOT_LIKE) {
      if (match(device, op, left)) {
        rc = true;
      }
    } else if (op == AND) {
      // Binary node: the right operand is the left child's next sibling, and && skips it when the
      // left side is already false (|| below skips it when already true).
      rc = evaluate(device, left) && evaluate(device, left.getNextSibling());
    } else if (op == OR) {
      rc = evaluate(device, left) || evaluate(device, left.getNextSibling());
    } else {
      throw new IllegalArgumentException("Unknown operation: " + op);
    }

    return rc;
  }

  /**
   * The comparison node's children run keyword, then field name for LOCATION and SLOT only, then
   * the literal value; e.g. SLOT, "a.b", "x" compares the slot a.b with "x".
   */
  private boolean match(Device device, int op, AST keyword) {
    String value = getValueForKeyword(device, keyword);

    String toMatch;
    // Location and slot keywords carry a field name before the value
    if (keyword.getType() == LOCATION || keyword.getType() == SLOT) {
      AST name = keyword.getNextSibling();
      toMatch = name.getNextSibling().getText();
    } else {
      toMatch = keyword.getNextSibling().getText();
    }

    switch (op) {
    case EQUAL:
      // A device lacking the field gives a null value, which never equals the text, so not-equal
      // matches it.
      return toMatch.equals(value);
    case NOT_EQUAL:
      return !toMatch.equals(value);
    case LIKE:
      // find() accepts a match anywhere, so pattern "sw" is LIKE "core-sw1"; a missing value is
      // never LIKE and always NOT_LIKE.
      return value != null && matches(toMatch, value);
    case NOT_LIKE:
      return value == null || !matches(toMatch, value);
    default:
      return false;
    }
  }

  private boolean matches(String toMatch, String value) {
    // The pattern is compiled on every comparison, and a malformed pattern makes Pattern.compile
    // throw during evaluation.
    Pattern p = Pattern.compile(toMatch);
    Matcher m = p.matcher(value);

    return m.find();
  }

  private String getValueForKeyword(Device device, AST keyword) {
    int type = keyword.getType();

    switch (type) {
    case IP: {
      // Only NetDevice (through its host) and Pod expose an address; any other device yields null,
      // so EQUAL fails and NOT_EQUAL succeeds.
      if (device instanceof NetDevice) {
        return ((NetDevice) device).getHost().getIpAddress().toString();
      } else if (device instanceof Pod) {
        return ((Pod) device).getIpAddress();
      } else {
        return null;
      }
    }

    case HOSTNAME: {
      if (device instanceof NetDevice) {
        return ((NetDevice) device).getHost().getHostName();
      } else if (device instanceof Pod) {
        return ((Pod) device).getHostName();
      } else {
        return null;
      }
    }

    case TYPE: {
      return device.getType();
    }

    case MODEL: {
      return device.getModel();
    }

    case LOCATION: {
      return getLocationField(device, keyword);
    }

    case SLOT: {
      return getSlotValue(device, keyword.getNextSibling().getText());
    }

    default:
      throw new IllegalArgumentException("Invalid device expression keyword: " + keyword);
    }
  }

  private String getLocationField(Locatable device, AST keyword) {
    Location location = device.getLocation();
    // The field name is upper-cased before lookup, so "location" in an expression reads the
    // LOCATION field.
    return location.getDisplayValue(keyword.getNextSibling().getText().toUpperCase());
  }

  /**
   * Walks a dotted slot name through nested maps, starting with the device itself as the outer
   * map; for "a.b" it takes device.get("a"), then looks up "b" in that map and returns it as a
   * string.
   */
  private String getSlotValue(Device device, String name) {
    Map<String, nbVarValue> map = device;
    String nameSegment = name;

    int index;
    while ((index = nameSegment.indexOf('.')) != -1) {
      // A missing intermediate map stops the walk, and the null map then makes the method return
      // null.
      if (map == null) {
        break;
      }
      String token = nameSegment.substring(0, index);
      map = (Map<String, nbVarValue>) map.get(token);
      nameSegment = nameSegment.substring(index + 1);
    }

    if (map != null) {
      nbVarValue slot = map.get(nameSegment);
      if (slot != null) {
        return slot.toString();
      }
    }

    return null;
  }

  @Override
  public String toString() {
    if (isEmpty()) {
      return "EMPTY";
    }

    return _expression.getValue();
  }

  /**
   * Deserialization does not run field initializers, so this rebuilds the transient cache; without
   * it, evaluate would dereference a null _ast.
   */
  private Object readResolve() throws ObjectStreamException {
    _ast = new AtomicReference<>();
    return this;
  }

  private transient AtomicReference<AST> _ast = new AtomicReference<>();
  private final DeviceExpression _expression;

}
