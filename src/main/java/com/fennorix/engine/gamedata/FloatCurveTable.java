/*
 * Holds a fixed 32 by 5 float table read from a stream; in each row the first four entries are
 * cubic coefficients and the fifth, cast to int, is the row's level, and getProperty runs a growth
 * value through the row's cubic.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;

/**
 * 曲线表属性值计算抽象类
 */
public abstract class FloatCurveTable implements DataLoadable {
	private float[][] table;
	
	public FloatCurveTable() {
		// Fixed size: load always reads exactly 160 floats, row by row.
		this.table = new float[32][5];
	}

	/**
	 * 获取指定级别的属性定义行
	 */
	public final float[] getRow(int level) {
		return this.table[level];
	}
	
	/**
	 * 获取级别对应的等级
	 */
	public final int getLevel(int level) {
		return (int)this.table[level][4];
	}
	
	/**
	 * 计算某一级别的属性值
	 */
	public int getProperty(int level,int growth) {
		return evaluateCubic(growth,this.table[level]);
	}
	
	/**
	 * 工具函数, 判断曲线系数是否不全为0
	 */
	public static final boolean hasNonZero(float[] coefficients) {
		return (coefficients[0] != 0 || coefficients[1] != 0 || coefficients[2] != 0 || coefficients[3] != 0);
	}

	/**
	 * 工具函数, 使用三次曲线系数计算Y
	 */
	public static final int evaluateCubic(int x,float[] coefficients) {
		// Coefficients run from the highest power down: {1,0,2,3} at x=2 gives 8+0+4+3=15, and the
		// cast truncates the float result toward zero.
		return (int)(coefficients[0] * x * x * x + coefficients[1] * x * x + coefficients[2] * x + coefficients[3]);
	}
	
	/**
	 * 从流加载数据
	 * @param dis 要读取数据的流
	 */
	@Override
	public DataLoadable load(DataInputStream dis) {
		try {
			for(int i=0;i<this.table.length;i++) {
				for(int j=0;j<this.table[i].length;j++) {
					this.table[i][j] = dis.readFloat();
				}
			}
			return this;
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// After this, getRow, getLevel, getProperty and load throw NullPointerException.
		this.table = null;
	}

	/**
	 * 不声明受检异常地重新抛出
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
