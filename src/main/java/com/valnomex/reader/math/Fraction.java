package com.valnomex.reader.math;

/**
 * Exact fraction of two whole numbers, used as the progress of stepped animations.
 */
public class Fraction {
	
	private final long numerator;
	private final long denominator;
	
	public Fraction(long numerator, long denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}
	
	/**
	 * Example: 1/1 minus 3/4 gives 1/4.
	 */
	public Fraction minus(Fraction other) {
		return new Fraction(numerator * other.denominator - other.numerator * denominator,
				denominator * other.denominator);
	}
	
	public double asDouble() {
		return (double) numerator / (double) denominator;
	}
}
