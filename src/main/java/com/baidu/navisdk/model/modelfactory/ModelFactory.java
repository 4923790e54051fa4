/*
 * Process-wide registry of shared models by name, each created on first request.
 */
package com.baidu.navisdk.model.modelfactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称提供共享的数据模型，首次取用时创建
 */
public class ModelFactory {

    private static final ModelFactory INSTANCE = new ModelFactory();

    private final Map<String, Object> models = new HashMap<>();

    public static ModelFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param name 模型名，如 "RoutePlanModel"
     * @return 模型，未知名称为null
     */
    public synchronized Object getModel(String name) {
        Object model = models.get(name);
        // Only RoutePlanModel is built here; any other missing name returns null and nothing is
        // stored. Synchronization makes concurrent first calls share one instance.
        if (model == null && "RoutePlanModel".equals(name)) {
            model = new RoutePlanModel();
            models.put(name, model);
        }
        return model;
    }
}
