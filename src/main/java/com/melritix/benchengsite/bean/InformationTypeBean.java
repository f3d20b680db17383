package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 资讯分类
 */
public class InformationTypeBean implements Serializable {
}
