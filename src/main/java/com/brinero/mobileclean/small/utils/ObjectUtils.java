/*
 * Static helpers for null-tolerant equality and ordering, and for copying between primitive and
 * boxed long and int arrays; each array conversion allocates a new array of the same length and
 * copies element by element.
 */
package com.brinero.mobileclean.small.utils;

public class ObjectUtils {
    public static boolean isEquals(Object obj1,Object obj2){
        // Same reference, including both null, is equal; one null is equal only if the other is
        // too; otherwise equals() decides.
        return obj1==obj2?true:(obj1==null?obj2==null:obj1.equals(obj2));
    }

    /*long[] 转成Long[]*/
    public static Long[] transformLongArray(long[] longs) {
        Long[] result = new Long[longs.length];
        for (int i=0;i<longs.length;i++) {
            result[i] = longs[i];
        }
        return result;
    }

    /*Long[]转成long[]*/
    public static long[] transformLongArray(Long[] longs) {
        long[] result = new long[longs.length];
        for (int i=0;i<longs.length;i++) {
            // Unboxing requires every element to be non-null.
            result[i] = longs[i];
        }
        return result;
    }

    /*int[] 转换成Integer[]*/
    public static Integer[] transformIntArray(int[] ints) {
        Integer[] result = new Integer[ints.length];
        for(int i=0;i<ints.length;i++) {
            result[i] = ints[i];
        }
        return result;
    }

    /*Integer[] 转int[]*/
    public static int[] transformIntArray(Integer[] integers) {
        int[] result = new int[integers.length];
        for(int i=0;i<integers.length;i++) {
            // Each Integer must be non-null here, as with the Long version.
            result[i] = integers[i];
        }
        return result;
    }

    /*比较*/
    //(obj1<obj2,return -1)(obj1==obj2,return 0)(obj1>obj2,return 1)
    @SuppressWarnings({"unchecked"})
    public static <V> int compare(V obj1, V obj2) {
        // Null sorts before any non-null value, and two nulls compare as 0.
        if(obj1==null) {
            return obj2==null?0:-1;
        }
        if(obj2==null) {
            return 1;
        }
        // The first argument must implement Comparable, or the cast throws ClassCastException.
        return ((Comparable)obj1).compareTo(obj2);
    }
}
