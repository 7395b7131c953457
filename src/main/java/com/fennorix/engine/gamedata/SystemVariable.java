/*
 * A system variable whose shape, a type byte and for array types a length, is loaded from game
 * data, and whose current values are written to and read back from a save stream. Types up to 2
 * hold one int and types 3 and above hold an int array; every accessor checks the type and throws
 * a RuntimeException on the wrong form. Loading also counts types 0 and 3 into a shared primary
 * total and 1 and 4 into a secondary one. load must run before any accessor, read or write.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.fennorix.save.stream.SaveReadable;
import com.fennorix.save.stream.SaveWritable;

public final class SystemVariable implements SaveWritable,SaveReadable,DataLoadable {

	/**
	 * 二级系统变量数量
	 */
	private static int secondaryTypeCount = 0;

	/**
	 * 一级系统变量数量
	 */
	private static int primaryTypeCount = 0;

	/**
	 * 变量类型: 0,1,2为单一值, 3,4为数组; 0,3计入一级数量, 1,4计入二级数量
	 */
	private byte type;

	/**
	 * 变量值域(数组状态)
	 */
	private int[] values;

	/**
	 * 变量值(非数组状态)
	 */
	private int scalarValue;

	/**
	 * 获取二级系统变量数量
	 */
	public static int getSecondaryTypeCount() {
		return secondaryTypeCount;
	}

	/**
	 * 获取一级系统变量数量
	 */
	public static int getPrimaryTypeCount() {
		return primaryTypeCount;
	}
	
	/**
	 * 构造系统变量，禁止外界构造
	 */
	protected SystemVariable() {
	}

	/**
	 * 从流加载系统变量
	 */
	@Override
	public final DataLoadable load(DataInputStream dis) {
		try {
			this.type = dis.readByte();
			switch(this.type) {
			case 0:
				// Types 2 and above 4 are counted in neither total.
				primaryTypeCount++;
				break;
			case 1:
				secondaryTypeCount++;
				break;
			case 3:
				primaryTypeCount++;
				break;
			case 4:
				secondaryTypeCount++;
			}
			if(this.type >= 3) {
				// Length comes from a signed short; the new array is zero-filled until a save is
				// read into it.
				int count = dis.readShort();
				this.values = new int[count];
			}
			return this;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * 获取变量类型
	 */
	public final byte getType() {
		return type;
	}
	
	/**
	 * 清空系统变量的值
	 */
	public final void clearValues() {
		// A scalar type leaves values null, so only the matching form is touched.
		if(this.type <= 2) {
			this.scalarValue = 0;
		} else {
			for(int i=0;i<this.values.length;i++)
				this.values[i] = 0;
		}
	}
	
	/**
	 * 获取单一系统变量值
	 * @return 变量值
	 */
	public final int getValue() {
		if(type <= 2)
			return this.scalarValue;
		else
			throw new RuntimeException("getValue()不能获取数组数据");
	}
	
	/**
	 * 获取数组系统变量值
	 * @param id 数组索引
	 * @return 变量值
	 */
	public final int getValue(int id) {
		if(type >= 3)
			return this.values[id];
		else
			throw new RuntimeException("getValue(id)不能获取单个系统变量数据");
	}
	
	/**
	 * 获取数组系统变量的值数组
	 * @return 所有变量值
	 */
	public final int[] getValues() {
		if(type >= 3)
			return this.values;
		else
			throw new RuntimeException("getValues()不能获取单个系统变量数据");
	}
	
	/**
	 * 设置单一系统变量值
	 * @param value 要设置的变量值
	 */
	public final void setValue(int value) {
		if(type <= 2)
			this.scalarValue = value;
		else
			throw new RuntimeException("setValue(value)不能设置数组数据");
	}
	
	/**
	 * 设置数组系统变量值
	 * @param id 数组索引
	 * @param value 要设置的变量值
	 */
	public final void setValue(int id,int value) {
		if(type >= 3)
			this.values[id] = value;
		else
			throw new RuntimeException("setValue(id,value)不能设置单个系统变量数据");
	}

	/**
	 * 增加单一系统变量值
	 * @param value 要增加的值
	 */
	public final void addValue(int value) {
		if(type <= 2)
			this.scalarValue += value;
		else
			throw new RuntimeException("addValue(value)不能设置数组数据");
	}
	
	/**
	 * 增加数组系统变量值
	 * @param id 数组索引
	 * @param value 要增加的值
	 */
	public final void addValue(int id,int value) {
		if(type >= 3)
			this.values[id] += value;
		else
			throw new RuntimeException("addValue(id,value)不能设置单个系统变量数据");
	}
	
	/**
	 * 将系统变量的值写入到流
	 */
	@Override
	public final void write(DataOutputStream dos) {
		try {
			// Save format is one int for scalar types, or a short length followed by that many
			// ints for arrays; read must mirror it exactly.
			if(this.type <= 2) {
				dos.writeInt(scalarValue);
			} else {
				dos.writeShort(this.values.length);
				for(int value : this.values) {
					dos.writeInt(value);
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * 从流读出系统变量的数据，多出的数组数据被跳过
	 */
	@Override
	public final void read(DataInputStream dis) {
		try {
			if(this.type <= 2) {
				scalarValue = dis.readInt();
			} else {
				// The saved length may differ from the loaded one: loaded length 3 with saved
				// length 5 fills slots 0 to 2 and reads and drops two ints to keep the stream
				// aligned, while a shorter save leaves the remaining slots unchanged.
				int length = dis.readShort();
				for(int i=0;i<length;i++)
					if(i < this.values.length)
						this.values[i] = dis.readInt();
					else
						dis.readInt();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * 释放系统变量的数组资源
	 */
	@Override
	public final void release() {
		// The array accessors then throw NullPointerException, and the static totals are not
		// decremented.
		this.values = null;
	}

	/**
	 * 不声明受检异常地重新抛出
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
