/*
 * Base for items read from a binary stream: after the InvocationTarget part, it reads id, text
 * ids, browse order, price, the composition and decomposition part lists and an optional list of
 * packed codes for items this one can be composed into. Names and descriptions are fetched from
 * the engine by text id on every call. The packed codes are resolved to Item objects on the first
 * getCanComposeItems call and then discarded, so the lookup runs once.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;

import com.fennorix.engine.core.GameEngine;

/**
 * 用于道具，武器实现的道具类
 */
public abstract class Item extends InvocationTarget {
	
	/**
	 * 道具编号
	 */
	private short itemId;
	
	/**
	 * 道具名字文本id
	 */
	private int nameTextId;
	
	/**
	 * 道具价格
	 */
	private int price;
	
	/**
	 * 道具简短描述文本id
	 */
	private int briefTextId;
	
	/**
	 * 道具详细描述文本id
	 */
	private int detailTextId;
	
	/**
	 * 浏览顺序
	 */
	private int orderId;
	
	/**
	 * 可合成到的道具数据，为0xHHHHLLLL组合数据，HHHH为类型(0=装备，1=物品)，LLLL为编号，
	 * 当可合成到的道具被分析完成之后这里的数据将不可用
	 */
	private int canComposeCodes[];
	
	/**
	 * 可合成到的道具
	 */
	private Item canComposeItems[];
	
	/**
	 * 合成列表
	 */
	private ItemPart compositionParts[];
	
	/**
	 * 分解列表
	 */
	private ItemPart decompositionParts[];
	
	/**
	 * 游戏数据扩展
	 */
	protected GameDataAddin gameData;
	
	/**
	 * 构造道具对象，需要一个游戏数据扩展
	 */
	public Item(GameDataAddin gameDataAddin) {
		super(gameDataAddin);
		this.gameData = gameDataAddin;
	}
	
	/**
	 * 加载
	 */
	@Override
	public DataLoadable load(DataInputStream dis) {
		try {
			super.load(dis);
			// Stream order is short id, then int name id, order id, brief id, detail id and price,
			// which differs from the field order; reads must keep it.
			this.itemId = dis.readShort();
			this.nameTextId = dis.readInt();
			this.orderId = dis.readInt();
			this.briefTextId = dis.readInt();
			this.detailTextId = dis.readInt();
			this.price = dis.readInt();
			// Counts are signed shorts, so a stored value above 32767 reads as negative and the
			// array allocation throws.
			int length = dis.readShort();
			compositionParts = new ItemPart[length];
			for(int i=0;i<length;i++) {
				compositionParts[i] = new ItemPart();
				compositionParts[i].readFrom(dis);
			}
			length = dis.readShort();
			decompositionParts = new ItemPart[length];
			for(int i=0;i<length;i++) {
				decompositionParts[i] = new ItemPart();
				decompositionParts[i].readFrom(dis);
			}
			length = dis.readShort();
			// A zero count leaves canComposeCodes null, so getCanComposeItems then returns null
			// rather than an empty array.
			if(length > 0) {
				this.canComposeCodes = new int[length];
				for(int i=0;i<length;i++) {
					this.canComposeCodes[i] = dis.readInt();
				}
			}
			return this;
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * 获取可合成到的道具
	 */
	public Item[] getCanComposeItems() {
		// Runs at most once, because the codes are nulled afterwards and later calls return the
		// cached array.
		if(this.canComposeItems == null && this.canComposeCodes != null) {
			GameDataAddin gameDataAddin = GameEngine.getInstance().getGameDataAddin();
			this.canComposeItems = new Item[this.canComposeCodes.length];
			for(int i=0;i<this.canComposeItems.length;i++) {
				// Code 0x0001002A splits into type 1 and id 42 and is looked up as goods; type 0
				// looks up equipment, and any other type leaves the slot null.
				short itemType = (short)((this.canComposeCodes[i] & 0xffff0000)>>16);
				short id = (short)(this.canComposeCodes[i] & 0xffff);
				switch(itemType) {
				case 0:
					this.canComposeItems[i] = gameDataAddin.getEquipment(id);
					break;
				case 1:
					this.canComposeItems[i] = gameDataAddin.getGoods(id);
					break;
				}
			}
			this.canComposeCodes = null;
		}
		return this.canComposeItems;
	}
	
	/**
	 * 获取道具的名字
	 */
	public String getName() {
		return GameEngine.getInstance().getText(this.nameTextId);
	}
	
	/**
	 * 获取道具的价格
	 */
	public int getPrice() {
		return this.price;
	}
	
	/**
	 * 获取道具的简短描述
	 */
	public String getBriefDescription() {
		return GameEngine.getInstance().getText(this.briefTextId);
	}
	
	/**
	 * 获取道具的详细描述
	 */
	public String getDetailedDescription() {
		return GameEngine.getInstance().getText(this.detailTextId);
	}
	
	/**
	 * 获取道具的编号
	 */
	public short getId() {
		return this.itemId;
	}
	
	/**
	 * 取得浏览顺序的编号
	 */
	public int getOrderId() {
		return this.orderId;
	}
	
	/**
	 * 取得合成列表
	 */
	public ItemPart[] getCompositionParts() {
		// Returns the internal array itself, so changes by callers affect this item.
		return this.compositionParts;
	}
	
	/**
	 * 取得分解列表
	 */
	public ItemPart[] getDecompositionParts() {
		return this.decompositionParts;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		super.release();
		this.canComposeItems = null;
		this.canComposeCodes = null;
		// Both part arrays must be non-null here, so load must have run or this throws
		// NullPointerException.
		for(int i=0;i<this.compositionParts.length;i++) {
			this.compositionParts[i].release();
			this.compositionParts[i] = null;
		}
		for(int i=0;i<this.decompositionParts.length;i++) {
			this.decompositionParts[i].release();
			this.decompositionParts[i] = null;
		}
		this.compositionParts = null;
		this.decompositionParts = null;
	}

	/**
	 * 不声明受检异常地重新抛出
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
