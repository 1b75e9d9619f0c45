package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.model.IImInteractor;

/**
 * MVP Model里面的interactor（获取数据，来自网络或数据库或本地文件等）
 */
public class ImInteractor implements IImInteractor {

}
