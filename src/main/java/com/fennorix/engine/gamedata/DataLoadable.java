/*
 * Contract for game data that loads itself from a binary stream and can be released.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;

import com.fennorix.platform.lifecycle.Releasable;

public interface DataLoadable extends Releasable {

	/**
	 * 从流加载数据
	 * @param dis 要读取数据的流
	 */
	DataLoadable load(DataInputStream dis);
	
}
