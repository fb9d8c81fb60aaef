/*
 * Combines two boxed Integers with bitwise OR; for example, 5 and 3 give 7. A non-Integer argument
 * throws ClassCastException.
 */
package app.dispatch2;

import java.util.function.BinaryOperator;

public final class IntOrOperator implements BinaryOperator {

   public static final IntOrOperator INSTANCE = new IntOrOperator();

   @Override
   public final Object apply(Object left, Object right) {
      return ((Integer)left).intValue() | ((Integer)right).intValue();
   }
}
